/*
 * Drives the mod end to end through a scripted game. The test types lines such as look, use,
 * press, render and shape, and compares the text the game prints for them. Each test instance owns
 * a Game holding the world, the player and the tool. The helpers chain lines through that Game, so
 * the order of steps matters: the tool must be given before it is used. Modes are reached by
 * pressing the next-mode key a counted number of times from the current mode.
 */
package com.altevel.microblocks;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.altevel.microblocks.client.network.ModNetworkingClient;
import com.altevel.microblocks.network.MicroBlockSyncPayload;
import com.altevel.microblocks.storage.MicroBlockContainer;

import net.minecraft.core.BlockPos;
import standin.Game;

class GameJobsTest {
    /**
     * This is the box of cell (1, 0, 2) in block 0, 64, 0. At 0.125 per cell, x runs 1 * 0.125 =
     * 0.125 to 0.25 and z runs 2 * 0.125 = 0.25 to 0.375.
     */
    static final String A = "(0.125, 0, 0.25) to (0.25, 0.125, 0.375)";
    /**
     * Aims at the top face of block 0, 63, 0. The outward cell is x 0.2 * 8 = 1, y 8, z 0.3 * 8 =
     * 2. Since y 8 overflows, the cell lands in block 0, 64, 0 as cell (1, 0, 2), the box in A.
     */
    static final String AT_A = "look 0 63 0 up 0.2 1 0.3";
    /**
     * Aims at the top face of cell (1, 0, 2) inside block 0, 64, 0. PLACE therefore adds cell (1,
     * 1, 2), while REMOVE takes (1, 0, 2).
     */
    static final String ON = "look 0 64 0 up 0.2 0.125 0.3";
    /**
     * The two %s slots take the mode name and the source block's name.
     */
    static final String HUD = """
        hud: "Mode: %s" at (6, 188) colour FFFFFFFF
        hud: "Source: %s" at (6, 200) colour FFAAAAAA
        hud: "R: next mode" at (6, 212) colour FF77AAFF
        """;
    /**
     * The outline expected for look 0 63 0 up 0.3 1 0.6. Cell x is 0.3 * 8 = 2 and cell z is 0.6 *
     * 8 = 4, with y wrapped into block 0, 64, 0. That gives x 0.25 to 0.375 and z 0.5 to 0.625.
     */
    static final String OUTLINE = "line box at AFTER_TRANSLUCENT_BLOCKS: (0.25, 64, 0.5) to (0.375, 64.125, 0.625)\n";
    /**
     * JUnit makes a new instance for each test method, so every test starts on a new Game.
     */
    Game g = new Game();

    /**
     * Runs each line in order and joins the text printed for all of them.
     */
    String r(String... lines) {
        StringBuilder s = new StringBuilder();
        for (String l : lines) {
            s.append(g.run(l));
        }
        return s.toString();
    }

    /**
     * The tool is given before the lines run, and the output of giving it is left out of the
     * returned text.
     */
    String tool(String... lines) {
        g.run("give detailledblocks:micro_tool");
        return r(lines);
    }

    /**
     * Presses R, the default next-mode key, n times, moving the current mode n steps forward. From
     * PLACE, mode(1) reaches REMOVE and mode(8) reaches FILL.
     */
    void mode(int n) {
        r("press R\n".repeat(n).split("\n"));
    }

    /**
     * 512 is 8 * 8 * 8 cells. The palette count includes the empty entry, so a block holding one
     * state reports 2.
     */
    static String cells(String p, int n, int palette) {
        return "chat: Micro block at " + p + ": " + n + " of 512 cells filled, " + palette + " palette entries\n";
    }

    static String none(String p) {
        return "chat: No micro block at " + p + "\n";
    }

    static String box(String b) {
        return "outline: " + b + "\ncollision: " + b + "\n";
    }

    /**
     * Checks every registration made at load, in order: the block, item and block entity type,
     * each payload with its direction, the key mappings with their default keys, the renderer, the
     * creative tab entry and the command.
     */
    @Test
    void loading() {
        assertEquals("""
            loaded detailledblocks (com.altevel.microblocks.MicroBlocks)
            block: detailledblocks:microblock
            item: detailledblocks:micro_tool
            block_entity_type: detailledblocks:microblock
            payload: detailledblocks:cycle_mode (to server)
            payload: detailledblocks:quick_fill (to server)
            payload: detailledblocks:quick_clear (to server)
            payload: detailledblocks:set_source (to server)
            payload: detailledblocks:sync_microblock (to client)
            key mapping: Next Tool Mode [Micro Blocks] = R
            key mapping: Previous Tool Mode [Micro Blocks] = Not Bound
            key mapping: Open Source Picker [Micro Blocks] = B
            key mapping: Quick Fill [Micro Blocks] = G
            key mapping: Quick Clear [Micro Blocks] = H
            renderer: detailledblocks:microblock
            creative tab tools_and_utilities: Micro Block Tool
            command: /microblocks
            """, g.loadReport());
    }

    @Test
    void placeCells() {
        assertEquals("block 0, 64, 0: detailledblocks:microblock\n", tool(AT_A, "use"));
        assertEquals(box(A), r("shape 0 64 0"));
        // A west-face hit at y 0.05 * 8 = 0, z 0 gives outward x -1. That overflows into block -1,
        // 64, 0 and wraps to x 7, so the box runs from 0.875 to 1.
        assertEquals("block -1, 64, 0: detailledblocks:microblock\n", r("look 0 64 0 west 0 0.05 0.05", "use"));
        assertEquals(box("(0.875, 0, 0) to (1, 0.125, 0.125)"), r("shape -1 64 0"));
        assertEquals("block 2, 64, 2: detailledblocks:microblock\n", r("look 2 63 2 up", "use"));
        assertEquals(cells("2, 64, 2", 1, 2), r("/microblocks info 2 64 2"));
    }

    /**
     * Two cells are stacked, at (1, 0, 2) and (1, 1, 2). REMOVE then takes the upper cell through
     * a hit on its top face, and then the lower one. Taking the last cell turns the block back
     * into air, leaving no micro block and no shape.
     */
    @Test
    void removeCells() {
        tool(AT_A, "use", ON, "use");
        mode(1);
        r("look 0 64 0 up 0.2 0.25 0.3", "use");
        assertEquals(box(A), r("shape 0 64 0"));
        assertEquals("block 0, 64, 0: minecraft:air\n", r(ON, "use"));
        assertEquals(none("0, 64, 0"), r("/microblocks info 0 64 0"));
        assertEquals("outline: none\ncollision: none\n", r("shape 0 64 0"));
    }

    @Test
    void pickSource() {
        tool(AT_A, "use");
        // A sneaking use in PLACE mode takes the aimed block as the source. The next use, at 5,
        // 64, 5, prints nothing.
        assertEquals("chat: Source: Dirt\n", r("sneak on", "look 0 63 0 up", "use"));
        assertEquals("", r("look 5 64 5 up", "use"));
        assertEquals(HUD.formatted("Place", "Dirt"), r("hud"));
        mode(2);
        // Two steps past PLACE, a plain use on a cell takes that cell's state as the source.
        assertEquals("chat: Source: Stone\n", r("sneak off", ON, "use"));
        mode(4);
        // In COPY mode a sneaking use on a block leaves the source unchanged.
        assertEquals(HUD.formatted("Copy", "Stone"), r("sneak on", "look 0 63 0 up", "use", "hud"));
    }

    /**
     * Cell (1, 0, 2) moves to (5, 0, 1) under rotation, where x becomes 7 - z and z becomes x. The
     * X mirror (7 - x) then moves it to (2, 0, 1), and the Z mirror (7 - z) moves it to (2, 0, 6).
     */
    @Test
    void rotateThenMirrorXThenZ() {
        tool(AT_A, "use");
        mode(3);
        r(ON, "use");
        assertEquals(box("(0.625, 0, 0.125) to (0.75, 0.125, 0.25)"), r("shape 0 64 0"));
        mode(1);
        r(ON, "use");
        assertEquals(box("(0.25, 0, 0.125) to (0.375, 0.125, 0.25)"), r("shape 0 64 0"));
        mode(1);
        r(ON, "use");
        assertEquals(box("(0.25, 0, 0.75) to (0.375, 0.125, 0.875)"), r("shape 0 64 0"));
    }

    /**
     * The copy is taken from block 0, 64, 0 and pasted as a new micro block above 3, 63, 3. Equal
     * shape text and an equal cell count show the same two cells.
     */
    @Test
    void copyThenPaste() {
        tool(AT_A, "use", ON, "use");
        mode(6);
        assertEquals("chat: Micro block copied\n", r(ON, "use"));
        mode(1);
        assertEquals("block 3, 64, 3: detailledblocks:microblock\n", r("look 3 63 3 up", "use"));
        assertEquals(r("shape 0 64 0"), r("shape 3 64 3"));
        assertEquals(cells("3, 64, 3", 2, 2), r("/microblocks info 3 64 3"));
    }

    /**
     * Eight steps past PLACE is FILL, which fills all 512 cells of the block above the hit,
     * leaving one full cube.
     */
    @Test
    void fill() {
        tool();
        mode(8);
        r("look 4 63 4 up", "use");
        assertEquals(cells("4, 64, 4", 512, 2), r("/microblocks info 4 64 4"));
        assertEquals(box("(0, 0, 0) to (1, 1, 1)"), r("shape 4 64 4"));
    }

    @Test
    void cycleModes() {
        tool();
        mode(1);
        assertEquals(HUD.formatted("Remove", "Stone"), r("hud"));
        // The previous-mode key has no default binding, so the test binds it to P before pressing
        // it.
        r("bind key.detailledblocks.cycle_mode_previous P", "press P");
        assertEquals(HUD.formatted("Place", "Stone"), r("hud"));
        // From PLACE, the previous mode wraps round to FILL.
        assertEquals(HUD.formatted("Fill", "Stone"), r("press P", "hud"));
    }

    @Test
    void quickFill() {
        // A quick fill pressed after teleporting far away leaves the block untouched. Pressed from
        // nearby, it fills all 512 cells of it.
        tool("look 2 64 2 up", "tp 100 64 100", "press G");
        assertEquals(none("2, 64, 2"), r("/microblocks info 2 64 2"));
        assertEquals("block 2, 64, 2: detailledblocks:microblock\n", r("tp 0.5 64 -2.5", "press G"));
        assertEquals(cells("2, 64, 2", 512, 2), r("/microblocks info 2 64 2"));
    }

    @Test
    void quickClear() {
        tool(AT_A, "use", ON);
        // H clears the whole aimed micro block at once and turns it to air.
        assertEquals("block 0, 64, 0: minecraft:air\n", r("press H"));
        assertEquals(none("0, 64, 0"), r("/microblocks info 0 64 0"));
    }

    @Test
    void picker() {
        // B opens the picker with the current source written as block-state text.
        assertEquals("screen: Micro Block Source [minecraft:stone] <Done>\n", tool("press B"));
        // Only the text after the first printed line is compared.
        assertEquals("screen closed\n", r("type minecraft:oak_planks", "click Done").split("\n", 2)[1]);
        assertEquals(HUD.formatted("Place", "Oak Planks"), r("hud"));
        // Text that names no block is dropped by the server, so the source stays Oak Planks.
        r("press B", "type minecraft:no_such_block", "click Done");
        assertEquals(HUD.formatted("Place", "Oak Planks"), r("hud"));
    }

    @Test
    void hud() {
        // With no tool in hand, the HUD draws nothing.
        assertEquals("", r("hud"));
        assertEquals(HUD.formatted("Place", "Stone"), tool("hud"));
        // After swap the HUD still shows the tool's mode and source. The text printed before it is
        // not compared.
        assertTrue(r("swap", "hud").endsWith(HUD.formatted("Place", "Stone")));
    }

    @Test
    void outline() {
        String look = "look 0 63 0 up 0.3 1 0.6";
        // No outline is drawn without the tool or outside PLACE mode.
        assertEquals("", r(look, "render"));
        assertEquals(OUTLINE, tool("render"));
        // The west-face hit gives outward cell (-1, 4, 4). It is drawn in block -1, 63, 0 at x 7,
        // running from -1 + 0.875 = -0.125 to 0.
        assertTrue(r("look 0 63 0 west 0 0.5 0.5", "render").endsWith(": (-0.125, 63.5, 0.5) to (0, 63.625, 0.625)\n"));
        mode(1);
        assertEquals("", r("render"));
    }

    @Test
    void rendererFaces() {
        tool(AT_A, "use", ON, "use", "look none");
        // Two stacked cells show 6 faces each, less the two they share: 12 - 2 = 10 quads. A full
        // block shows only its outer 6 * 64 = 384.
        assertEquals("block entity 0, 64, 0: 10 quads {minecraft:block/stone=10}\n", r("render"));
        r("/microblocks fill 0 64 0 minecraft:oak_planks");
        assertEquals("block entity 0, 64, 0: 384 quads {minecraft:block/oak_planks=384}\n", r("render"));
    }

    @Test
    void shapeAndCollision() {
        tool(AT_A, "use", ON, "use", "look 0 64 0 up 0.3 0.125 0.3", "use");
        // The cells (1, 0, 2), (1, 1, 2) and (2, 1, 2) come out as two boxes, with the upper row
        // joined along x.
        assertEquals(box("(0.125, 0, 0.25) to (0.25, 0.125, 0.375), (0.125, 0.125, 0.25) to (0.375, 0.25, 0.375)"), r("shape 0 64 0"));
        r("/microblocks fill 0 64 0 minecraft:stone");
        assertEquals(box("(0, 0, 0) to (1, 1, 1)"), r("shape 0 64 0"));
        assertEquals("outline: (0, 0, 0) to (1, 1, 1)\ncollision: none\n", r("shape 2 64 2"));
    }

    @Test
    void saveAndReload() {
        tool(AT_A, "use", "/microblocks fill 5 64 5 minecraft:oak_planks", "look none");
        // After rejoining, both block entities, the one-cell block and the filled one, come back
        // with the same quads, shape and counts.
        assertEquals("rejoined the world: 2 block entities reloaded\n", r("relog"));
        assertEquals("block entity 0, 64, 0: 6 quads {minecraft:block/stone=6}\n"
            + "block entity 5, 64, 5: 384 quads {minecraft:block/oak_planks=384}\n", r("render"));
        assertEquals(box(A), r("shape 0 64 0"));
        assertEquals(cells("0, 64, 0", 1, 2), r("/microblocks info 0 64 0"));
    }

    @Test
    void syncBeforeBlock() {
        String stone = "block entity 0, 64, 0: 6 quads {minecraft:block/stone=6}\n";
        assertEquals(stone, tool(AT_A, "use", "look none", "render").split("\n", 2)[1]);
        // On another server a sync comes for 0, 64, 0, not loaded there; back here, it must not land.
        new Game();
        ModNetworkingClient.handleSync(new MicroBlockSyncPayload(new BlockPos(0, 64, 0), new MicroBlockContainer()), null);
        assertEquals(stone, r("relog", "render").split("\n", 2)[1]);
    }

    @Test
    void commands() {
        assertEquals("chat: Filled the micro block at 5, 64, 5\nblock 5, 64, 5: detailledblocks:microblock\n",
            r("/microblocks fill 5 64 5 minecraft:oak_planks"));
        assertEquals("chat: Cleared the micro block at 5, 64, 5\nblock 5, 64, 5: minecraft:air\n", r("/microblocks clear 5 64 5"));
        // An unknown block id fails the command, and the info that follows shows nothing was
        // placed.
        assertEquals("command error: Unknown block type 'minecraft:nope'\n", r("/microblocks fill 6 64 6 minecraft:nope"));
        assertEquals(none("6, 64, 6"), r("/microblocks info 6 64 6"));
        r("op 1");
        // At op level 1 the command's requirement fails. The dispatcher therefore skips the
        // command and reports it as unknown or incomplete.
        assertTrue(r("/microblocks fill 6 64 6 stone").startsWith("command error: Unknown or incomplete command"));
        r("op 2");
        assertEquals(none("6, 64, 6"), r("/microblocks info 6 64 6"));
    }
}
