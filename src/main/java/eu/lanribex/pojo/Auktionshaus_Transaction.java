/*
 * Persisted record of a trade between an offer player and a demand player for an item, with amount
 * and price. ORMLite stores it in auktionshaus_transaction, the table the info sign refresh
 * averages prices from per item. It links to the offer and demand rows it came from. When a
 * transaction is read, ORMLite loads those rows too.
 */
package eu.lanribex.pojo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;
import java.util.UUID;

@DatabaseTable
public class Auktionshaus_Transaction {
    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Filled by the column default when no time is set.
     */
    @DatabaseField(dataType = DataType.TIME_STAMP,
            format = "yyyy-MM-dd HH:mm:ss",
            columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP")
    private Timestamp timestamp;

    @DatabaseField
    private UUID offerPlayer;

    @DatabaseField
    private UUID demandPlayer;

    @DatabaseField
    private String item;

    @DatabaseField
    private int amount;

    /**
     * Averaged per item by the info sign refresh to produce its AVG line.
     */
    @DatabaseField
    private int price;

    /**
     * Stored as the offer's id column; foreignAutoRefresh loads the full offer when a transaction
     * is queried.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    private Auktionshaus_Offer offer;

    /**
     * Same handling as the offer link, for the demand row.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Auktionshaus_Demand demand;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows.
     */
    public Auktionshaus_Transaction() {}

    /**
     * Id and timestamp are left unset so the database supplies them.
     */
    public Auktionshaus_Transaction(UUID offerPlayer, UUID demandPlayer, String item, int amount, int price, Auktionshaus_Offer offer, Auktionshaus_Demand demand) {
        this.offerPlayer = offerPlayer;
        this.demandPlayer = demandPlayer;
        this.item = item;
        this.amount = amount;
        this.price = price;
        this.offer = offer;
        this.demand = demand;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Auktionshaus_Offer getOffer() {
        return offer;
    }

    public void setOffer(Auktionshaus_Offer offer) {
        this.offer = offer;
    }

    public Auktionshaus_Demand getDemand() {
        return demand;
    }

    public void setDemand(Auktionshaus_Demand demand) {
        this.demand = demand;
    }

    public UUID getOfferPlayer() {
        return offerPlayer;
    }

    public void setOfferPlayer(UUID offerPlayer) {
        this.offerPlayer = offerPlayer;
    }

    public UUID getDemandPlayer() {
        return demandPlayer;
    }

    public void setDemandPlayer(UUID demandPlayer) {
        this.demandPlayer = demandPlayer;
    }
}
