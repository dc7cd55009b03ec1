package eu.lanribex.utilities;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Takes and pays money through the economy that Vault serves.
 */
public class PaymentManager {

    private static final PaymentManager paymentManager = new PaymentManager();

    public static PaymentManager getPaymentManager() {
        return paymentManager;
    }

    /**
     * Takes the amount only when the player has it.
     */
    public boolean einziehen(Player player, int amount) {
        Economy economy = getEconomy();
        return economy.has(player, amount) && economy.withdrawPlayer(player, amount).transactionSuccess();
    }

    public boolean auszahlen(Player player, int amount) {
        return getEconomy().depositPlayer(player, amount).transactionSuccess();
    }

    private Economy getEconomy() {
        return Bukkit.getServer().getServicesManager().load(Economy.class);
    }
}
