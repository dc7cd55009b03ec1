package eu.lanribex.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * Items or money waiting for a player at the broker. item is null for money.
 */
@DatabaseTable
public class Auktionshaus_Delivery {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private UUID player;

    @DatabaseField
    private String item;

    @DatabaseField
    private int amount;

    /**
     * Whether the player was told of the delivery when it was stored.
     */
    @DatabaseField
    private boolean messageSend;

    public void setPlayer(UUID player) {
        this.player = player;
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

    public void setMessageSend(boolean messageSend) {
        this.messageSend = messageSend;
    }
}
