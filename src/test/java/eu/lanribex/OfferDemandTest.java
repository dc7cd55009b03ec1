/*
 * Drives the commands on single entries and checks both the chat replies and the stored rows,
 * including what is refused and what is paid back on delete.
 */
package eu.lanribex;

import static eu.lanribex.PluginRun.rows;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Create, delete, list and search of offers and demands: alice has 64 stone, bob 100 money. */
class OfferDemandTest extends PluginTest {
    @BeforeEach
    void startWithPlayers() throws Exception {
        start("join alice", "join bob", "give alice stone 64", "money bob 100");
    }

    @Test
    void sellTakesTheItemsAndStoresAnOpenOffer() throws Exception {
        // The item name is matched case-insensitively and stored lowercase; 10 of the 64 stone are
        // taken at once.
        assertEquals("[to alice] [Auktionshaus] Dein Eintrag wurde erstellt.\nslot 0: STONE x54\nbalance: 0.0\n",
                run.run("alice /offer create Stone 10 3", "inv alice"));
        assertEquals(asList("stone,10,0,3,0,0"), rows("SELECT item, quantity, used, pricePerItem, isFinished, isDeleted FROM auktionshaus_offer"));
    }

    @Test
    void buyTakesTheMoneyAndStoresAnOpenDemand() throws Exception {
        // 12 × 4 = 48 is reserved at creation.
        assertTrue(run.run("bob /demand create stone 12 4", "inv bob").endsWith("balance: 52.0\n"));
        assertEquals(asList("stone,12,0,4,48,0"), rows("SELECT item, quantity, used, pricePerItem, moneyVolume, isFinished FROM auktionshaus_demand"));
    }

    @Test
    void listsShowOwnOpenRemaindersWithDeleteClick() throws Exception {
        run.run("alice /offer create stone 10 3", "bob /demand create stone 4 3", "bob /demand create stone 6 2");
        // Only open remainders are listed: offer 1 sold 4 of 10 to bob's first demand, which
        // finished and drops from his list, while his bid of 2 stays open below the ask of 3.
        assertEquals("[to alice] [Auktionshaus] Deine Angebote:\n[to alice] --------------------------------------------\n"
                + "[to alice] [x] #1 STONE: 6 Stück zu je 3 (click: /offer delete 1)\n", run.run("alice /offer list"));
        assertEquals("[to bob] [Auktionshaus] Deine Gesuche:\n[to bob] --------------------------------------------\n"
                + "[to bob] [x] #2 STONE: 6 Stück zu je 2 (click: /demand delete 2)\n", run.run("bob /demand list"));
    }

    @Test
    void deleteOfferStoresTheUnsoldRestForTheBroker() throws Exception {
        run.run("alice /offer create stone 10 3", "bob /demand create stone 4 3");
        // The 6 unsold stone go into a delivery for alice; the offer counts as deleted, not
        // finished.
        assertEquals("[to alice] [Auktionshaus] Eintrag 1 wurde gelöscht.\n", run.run("alice /offer delete 1"));
        assertEquals(asList("1,0"), rows("SELECT isDeleted, isFinished FROM auktionshaus_offer"));
        assertTrue(rows("SELECT item, amount FROM auktionshaus_delivery").contains("stone,6"));
    }

    @Test
    void deleteDemandPaysBackTheUnspentMoney() throws Exception {
        run.run("alice /offer create stone 10 3", "bob /demand create stone 12 4");
        // The demand spent 30 of its 48 reserve on 10 at 3, so the delete pays back 18: 52 + 18 =
        // 70.
        assertEquals("[to bob] [Auktionshaus] Eintrag 1 wurde gelöscht.\nbalance: 70.0\n", run.run("bob /demand delete 1", "inv bob"));
        assertEquals(asList("1"), rows("SELECT isDeleted FROM auktionshaus_demand"));
    }

    @Test
    void refusedCreatesStoreAndTakeNothing() throws Exception {
        // Amount 0 gets the usage line, gold is no material name, 65 exceeds the 64 stone, and 101
        // at 1 exceeds the 100 money.
        assertEquals("[to alice] /offer create <item> <amount> <price> | delete <id> | list\n"
                + "[to alice] [Auktionshaus] Diesen Gegenstand gibt es nicht.\n"
                + "[to alice] [Auktionshaus] Du hast nicht genug Gegenstände im Inventar.\n"
                + "[to bob] [Auktionshaus] Du hast nicht genug Geld.\nslot 0: STONE x64\nbalance: 0.0\nbalance: 100.0\n",
                run.run("alice /offer create stone 0 3", "alice /offer create gold 1 3", "alice /offer create stone 65 1",
                        "bob /demand create stone 101 1", "inv alice", "inv bob"));
        // No refused create wrote a row.
        assertEquals(emptyList(), rows("SELECT id FROM auktionshaus_offer UNION SELECT id FROM auktionshaus_demand"));
    }

    @Test
    void deleteRefusesOthersIdsFinishedEntriesAndRunningItems() throws Exception {
        run.run("alice /offer create stone 5 3", "bob /demand create stone 5 3", "bob /demand create stone 1 1", "bob /demand create stone 1 1");
        String unknown = "[to alice] [Auktionshaus] Diesen Eintrag gibt es nicht.\n";
        // Both are answered as unknown: demand 3 is bob's, and demand 1 already finished against
        // the first offer.
        assertEquals(unknown + unknown.replace("alice", "bob"), run.run("alice /demand delete 3", "bob /demand delete 1"));
        // The new offer's run reads the two open demands, so the item is still locked at the delete.
        assertTrue(run.run("alice /offer create stone 1 5", "alice /offer delete 2")
                .endsWith("[to alice] [Auktionshaus] Für diesen Gegenstand läuft gerade eine Berechnung, versuche es gleich noch einmal.\n"));
        // The delete left offer 2 open, and its ask of 5 is above demand 3's bid of 1, so neither
        // changed.
        assertEquals(asList("0,0", "0,0"), rows("SELECT isDeleted, isFinished FROM auktionshaus_offer WHERE id = 2 UNION ALL SELECT isDeleted, isFinished FROM auktionshaus_demand WHERE id = 3"));
    }

    @Test
    void searchShowsOpenLevelsCheapestFirstHidingEmptyOnes() throws Exception {
        run.run("alice /offer create stone 10 5", "alice /offer create stone 4 3", "alice /offer create stone 6 3",
                "bob /demand create stone 2 2", "bob /admindemand create stone 1", "bob /demand create stone 3 1");
        // Written directly to the database, so no matching run starts; it adds a fully used level
        // at 4 that search must hide.
        PluginRun.execute("INSERT INTO auktionshaus_offer (item, quantity, used, pricePerItem) VALUES ('stone', 5, 5, 4)");
        // The two asks at 3 merge into one level of 10; demands are listed cheapest first too,
        // with the admin demand shown as unlimited.
        assertEquals("[to bob] [Auktionshaus] Angebote für STONE:\n[to bob] 10 Stück zu je 3\n[to bob] 10 Stück zu je 5\n"
                + "[to bob] [Auktionshaus] Gesuche für STONE:\n[to bob] 3 Stück zu je 1\n[to bob] unlimited Stück zu je 1\n[to bob] 2 Stück zu je 2\n",
                run.run("bob /search offer STONE", "bob /search demand stone"));
    }
}
