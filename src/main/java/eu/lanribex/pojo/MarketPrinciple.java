/*
 * Shared accessors implemented by both demand and offer entries; the offer's money volume methods
 * ignore the value and return -1.
 */
package eu.lanribex.pojo;

import java.util.UUID;

public interface MarketPrinciple {
    void setItem(String item);
    void setQuantity(int quantity);
    void setPricePerItem(int pricePerItem);
    void setPlayer(UUID player);
    UUID getPlayer();
    void setDeleted(boolean deleted);
    int getId();
    String getItem();
    int getQuantity();
    int getPricePerItem();
    int getUsed();
    void setMoneyVolume(int moneyVolume);
    int getMoneyVolume();
}
