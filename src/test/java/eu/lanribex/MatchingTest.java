/*
 * Covers the matching run each new entry starts: which offers a demand takes and at what price,
 * how reserved money and unsold items are settled, and how admin demands and the age of demands
 * set the order.
 */
package eu.lanribex;

import static eu.lanribex.PluginRun.rows;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Matching runs and their deliveries to online players: alice sells, bob and carol buy. */
class MatchingTest extends PluginTest {
    @BeforeEach
    void startWithPlayers() throws Exception {
        start("join alice", "join bob", "join carol", "give alice stone 64", "give alice dirt 64", "money bob 100", "money carol 100");
    }

    @Test
    void demandBuysCheapestOffersUpToItsBidAndPaysBothSides() throws Exception {
        run.run("alice /offer create stone 10 3", "alice /offer create stone 10 5");
        // bob bids up to 4 for 12, reserving 48: he takes the 10 at 3 for 30 and skips the ask of
        // 5, leaving 2 wanted.
        assertEquals("[to bob] [Auktionshaus] Dein Eintrag wurde erstellt.\n[to alice] [Auktionshaus] Du hast 30 erhalten.\n"
                + "[to bob] [Auktionshaus] 10 STONE liegen beim Broker für dich bereit.\n", run.run("bob /demand create stone 12 4"));
        // alice is paid 30; bob has 100 - 48 = 52, the unspent 18 still held in the demand.
        assertEquals("balance: 30.0\nbalance: 52.0\n", run.run("inv alice", "inv bob").replace("slot 0: STONE x44\nslot 1: DIRT x64\n", ""));
        assertEquals(asList("10,1", "0,0"), rows("SELECT used, isFinished FROM auktionshaus_offer ORDER BY id"));
        // moneyVolume 18 is the 48 reserve minus the 30 spent.
        assertEquals(asList("10,18,0"), rows("SELECT used, moneyVolume, isFinished FROM auktionshaus_demand"));
        assertEquals(asList("10,3,1,1"), rows("SELECT amount, price, offer_id, demand_id FROM auktionshaus_transaction"));
        // messageSend is 1 because bob was online when the delivery was stored.
        assertEquals(asList("stone,10,1"), rows("SELECT item, amount, messageSend FROM auktionshaus_delivery"));
    }

    @Test
    void exactLargerAndSmallerOffersFillAsTheyShould() throws Exception {
        // Exact: both finish, the buyer gets back what the lower ask saved (50 - 30).
        run.run("alice /offer create stone 10 3", "bob /demand create stone 10 5");
        // Larger offer: the demand finishes, the offer keeps its rest.
        run.run("alice /offer create stone 10 2", "carol /demand create stone 4 2");
        // Larger demand: it takes two offers, gets their items in one delivery and keeps 24 - 15 held.
        run.run("alice /offer create dirt 5 1", "alice /offer create dirt 5 2", "carol /demand create dirt 12 2");
        // Offer 2 sold only 4 of its 10 and stays open; demand 3 got 10 of its 12.
        assertEquals(asList("10,1", "4,0", "5,1", "5,1"), rows("SELECT used, isFinished FROM auktionshaus_offer ORDER BY id"));
        assertEquals(asList("10,1", "4,1", "10,0"), rows("SELECT used, isFinished FROM auktionshaus_demand ORDER BY id"));
        assertEquals(asList("stone,10", "stone,4", "dirt,10"), rows("SELECT item, amount FROM auktionshaus_delivery ORDER BY id"));
        // bob: 100 - 50 + 20. carol: 8 for the stone at her own price of 2, then 24 reserved for
        // dirt, of which 5 + 10 is spent and 9 stays held, so 100 - 8 - 24 = 68.
        assertEquals("balance: 70.0\nbalance: 68.0\n", run.run("inv bob", "inv carol"));
    }

    @Test
    void adminDemandBuysAffordableOffersAtItsPriceUntilDeleted() throws Exception {
        run.run("bob /admindemand create stone 2", "bob /demand create stone 4 2", "alice /offer create stone 10 1");
        assertEquals(asList("10,1"), rows("SELECT used, isFinished FROM auktionshaus_offer"));
        // The ordinary demand (id 2) is served first at the ask of 1, then the admin demand buys
        // the other 6 at its own price of 2.
        assertEquals(asList("4,1,2", "6,2,1"), rows("SELECT amount, price, demand_id FROM auktionshaus_transaction ORDER BY id"));
        // The admin demand neither finishes nor runs out.
        assertEquals(asList("0,0"), rows("SELECT isFinished, isDeleted FROM auktionshaus_demand WHERE isAdminOffer"));
        // 4 at the offer's price from bob, 6 at the admin price.
        assertEquals("balance: 16.0\n", run.run("inv alice").replaceAll("slot .*\n", ""));
        assertEquals("[to bob] [Auktionshaus] Das Admin-Gesuch wurde gelöscht.\n", run.run("bob /admindemand delete 1"));
        run.run("alice /offer create stone 5 2");
        // After the delete, nothing buys the new offer at 2.
        assertEquals(asList("0"), rows("SELECT isFinished FROM auktionshaus_offer WHERE id = 2"));
    }

    @Test
    void demandsAreServedOldestFirstAndStamped() throws Exception {
        run.run("carol /demand create stone 5 3", "bob /demand create stone 5 3", "alice /offer create stone 5 3");
        // Equal bids: carol's older demand fills and bob's stays open.
        assertEquals(asList("1", "0"), rows("SELECT isFinished FROM auktionshaus_demand ORDER BY id"));
        // The timestamp columns are filled by the database default set up in onEnable.
        assertEquals(emptyList(), rows("SELECT id FROM auktionshaus_demand WHERE timestamp IS NULL UNION SELECT id FROM auktionshaus_transaction WHERE timestamp IS NULL"));
    }
}
