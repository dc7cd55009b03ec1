/*
 * Handles the admin subcommands for standing buy demands. "create <item> <price>" stores a demand
 * flagged as admin, with no player and a quantity of zero; "delete <id>" marks such a demand
 * deleted. A false result lets Bukkit show the command's usage text. In OneItemTask an admin
 * demand buys offers at its set price without money being withdrawn from anyone.
 */
package eu.lanribex.commands;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import eu.lanribex.Auktionshaus;
import eu.lanribex.database.AsyncExecutorService;
import eu.lanribex.pojo.Auktionshaus_Demand;
import eu.lanribex.utilities.TextManager;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdminDemandCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        if(!(commandSender instanceof Player)){
            System.out.println("Dont use this command from console");
            return false;
        }
        if(strings.length < 1){
            return false;
        }
        Player player = (Player) commandSender;

        switch(strings[0]){
            // The arity checks come first, and && calls the handler only when the argument count
            // fits exactly.
            case "create" :    return strings.length == 3    && createAdminCommand(player, strings);
            case "delete" :    return strings.length == 2    && deleteAdminCommand(player, strings);
            default:    return false;
        }
    }

    private boolean createAdminCommand(Player player, String[] strings) {

        Auktionshaus_Demand demand = new Auktionshaus_Demand();
        demand.setAdminOffer(true);
        demand.setItem(strings[1]);
        // A non-numeric price shows the usage text. The item is stored as typed, without
        // lowercasing.
        try {
            demand.setPricePerItem(Integer.valueOf(strings[2]));
        } catch (NumberFormatException e) {
            return false;
        }
        // No owner and no quantity; no money is withdrawn here, unlike the player demand path.
        demand.setPlayer(null);
        demand.setQuantity(0);
        // A fixed timestamp instead of the current time; OneItemTask sorts demands by this column.
        demand.setTimestamp(new Timestamp(1893459661000L));

        AsyncExecutorService.updateObject(demand,Auktionshaus_Demand.class,true);

        TextManager.sendMessage(player,Auktionshaus.getLangConfig().getString("admin-DemandCreate"));
        return true;
    }

    private boolean deleteAdminCommand(Player player, String[] strings) {
        ConnectionSource connectionSource = Auktionshaus.getConnectionSource();
        Dao<Auktionshaus_Demand,String> demandDao = null;
        try {
            demandDao = DaoManager.createDao(connectionSource, Auktionshaus_Demand.class);

            QueryBuilder<Auktionshaus_Demand,String> queryBuilder =
                    demandDao.queryBuilder();
            // The isAdminOffer condition limits this command to admin demands, and isDeleted keeps
            // a deleted one from being found again.
            queryBuilder.where().eq("id", strings[1]).and().eq("isDeleted",false).and().eq("isAdminOffer",true);
            PreparedQuery<Auktionshaus_Demand> preparedQuery = queryBuilder.prepare();

            connectionSource.close();

            List<Auktionshaus_Demand> marketList = AsyncExecutorService.selectObject(preparedQuery, Auktionshaus_Demand.class, true);

            // An unknown id shows the usage text.
            if(marketList.isEmpty()){
                return false;
            }
            Auktionshaus_Demand demand = marketList.get(0);
            // Soft delete: the row stays, and the flag keeps it out of the matching and delete
            // queries.
            demand.setDeleted(true);
            AsyncExecutorService.updateObject(demand,Auktionshaus_Demand.class);
            TextManager.sendMessage(player, Auktionshaus.getLangConfig().getString("admin-DemandDelete"));
            return true;
        } catch (IOException | SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
