/*
 * Each test lets matching run while one party is offline, so the result lands in
 * auktionshaus_delivery, then rejoins that player and talks to the Broker NPC to collect it.
 */
package eu.lanribex;

import static eu.lanribex.PluginRun.rows;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Deliveries stored for players who were offline, handed out by the broker NPC. */
class BrokerTest extends PluginTest {
    @BeforeEach
    void startWithPlayers() throws Exception {
        start("join alice", "join bob", "give alice stone 64", "money bob 100");
    }

    @Test
    void offlineSellerIsPaidAtTheBroker() throws Exception {
        run.run("alice /offer create stone 10 3", "quit alice", "bob /demand create stone 10 3");
        // alice sold 10 at 3 for 30 while offline; her remaining 54 stone are stripped from the
        // output.
        assertEquals("[to alice] [Auktionshaus] Broker: Hier sind deine Lieferungen.\n[to alice] [Auktionshaus] Du hast 30 erhalten.\nbalance: 30.0\n",
                run.run("join alice", "npc alice Broker", "inv alice").replace("slot 0: STONE x54\n", ""));
        // The paid-out money row is removed.
        assertEquals(emptyList(), rows("SELECT id FROM auktionshaus_delivery WHERE item IS NULL"));
    }

    @Test
    void offlineBuyerGetsItemsAndTheRestOfTheReserve() throws Exception {
        run.run("bob /demand create stone 10 5", "quit bob", "alice /offer create stone 10 3");
        // bob reserved 10 × 5 = 50 and paid 10 × 3 = 30, so 20 comes back as an item-less money
        // row; neither row was announced because he was away.
        assertEquals(asList("stone,10,0", ",20,0"), rows("SELECT IFNULL(item, ''), amount, messageSend FROM auktionshaus_delivery ORDER BY id"));
        // Balance 70 is 100 minus the 50 reserve plus the 20 paid back.
        assertEquals("[to bob] [Auktionshaus] Broker: Hier sind deine Lieferungen.\n[to bob] [Auktionshaus] Du hast 20 erhalten.\nslot 0: STONE x10\nbalance: 70.0\n",
                run.run("join bob", "npc bob Broker", "inv bob"));
        assertEquals(emptyList(), rows("SELECT id FROM auktionshaus_delivery"));
    }

    @Test
    void deliveryThatDoesNotFitStaysWithAllAfterIt() throws Exception {
        // 2304 dirt is 36 full stacks of 64, filling every inventory slot so the stone cannot be
        // handed over.
        run.run("bob /demand create stone 10 5", "quit bob", "alice /offer create stone 10 3", "give bob dirt 2304");
        assertEquals("", run.run("join bob", "npc bob Villager"));
        assertEquals("[to bob] [Auktionshaus] Broker: Hier sind deine Lieferungen.\n[to bob] [Auktionshaus] In deinem Inventar ist nicht ausreichend Platz.\n",
                run.run("npc bob Broker"));
        // Neither the stone row nor the money row after it was handed out.
        assertEquals(2, rows("SELECT id FROM auktionshaus_delivery").size());
    }
}
