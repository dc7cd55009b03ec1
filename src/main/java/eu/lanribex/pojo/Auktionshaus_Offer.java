/*
 * Persisted offer entry mapped by ORMLite, with the same columns as the demand entry except money
 * volume. It records who offers how many of an item at what price per item, how many are used, and
 * admin, finished and deleted flags. Open offers feed the search command and the info sign's
 * lowest price. Money volume calls satisfy the shared interface: setting is ignored and reading
 * returns -1.
 */
package eu.lanribex.pojo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * ORMLite names the table auktionshaus_offer from the class name, matching the raw queries.
 */
@DatabaseTable
public class Auktionshaus_Offer implements MarketPrinciple {
    /**
     * Set by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The database fills the time through the column default when none is given.
     */
    @DatabaseField(dataType = DataType.TIME_STAMP,
            format = "yyyy-MM-dd HH:mm:ss",
            columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP")
    private Timestamp timestamp;

    @DatabaseField
    private UUID player;

    @DatabaseField
    private String item;

    @DatabaseField
    private int quantity;

    /**
     * Starts at 0; quantity minus used is the remaining amount summed in searches.
     */
    @DatabaseField (defaultValue = "0")
    private int used;

    /**
     * Searches and info signs sort by this column, lowest first.
     */
    @DatabaseField
    private int pricePerItem;

    @DatabaseField (defaultValue = "false")
    private boolean isAdminOffer;

    @DatabaseField (defaultValue = "false")
    private boolean isFinished;

    @DatabaseField (defaultValue = "false")
    private boolean isDeleted;

    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }


    @Override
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

    @Override
    public UUID getPlayer() {
        return player;
    }

    @Override
    public void setPlayer(UUID player) {
        this.player = player;
    }

    @Override
    public String getItem() {
        return item;
    }

    @Override
    public void setItem(String item) {
        this.item = item;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    @Override
    public int getPricePerItem() {
        return pricePerItem;
    }

    @Override
    public void setPricePerItem(int pricePerItem) {
        this.pricePerItem = pricePerItem;
    }

    public boolean isAdminOffer() {
        return isAdminOffer;
    }

    public void setAdminOffer(boolean adminOffer) {
        isAdminOffer = adminOffer;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    /**
     * Adds to the current count, e.g. used 2 and addUsed(5) gives 7.
     */
    public void addUsed(int used){
        this.used = this.used+used;
    }

    /**
     * No column exists for this, so the value is dropped.
     */
    @Override
    public void setMoneyVolume(int moneyVolume) {
        //Not implemented for Offer
    }

    /**
     * -1 marks that offers carry no money volume.
     */
    @Override
    public int getMoneyVolume() {
        return -1;
    }
}
