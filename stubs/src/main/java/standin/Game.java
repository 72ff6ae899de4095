// Stand-in for the game itself: a single-player host that loads the mod as NeoForge does and takes a player's actions, one a line.
package standin;

import java.io.*;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.regex.*;
import java.util.stream.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Game {
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static String loadReport;
    private static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> rendererProviders;
    private static Game current;

    private final Minecraft client = Minecraft.getInstance();
    /**
     * One hands array is shared by the server and client players, so an item change shows on both
     * sides at once; Minecraft keeps separate inventories kept in step by packets.
     */
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    /**
     * Work for both sides runs on this one thread from these queues, whereas Minecraft's
     * integrated server and client each run on their own thread.
     */
    private final Queue<Runnable> serverTasks = new ArrayDeque<>();
    private final Queue<Runnable> clientTasks = new ArrayDeque<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final StringBuilder out = new StringBuilder();
    private ServerLevel server;
    private ServerPlayer serverPlayer;
    private Vec3 position = new Vec3(0.5, 64, -2.5);
    private boolean sneaking;
    private int permissionLevel = 4;

    /** Loads the mod once, then starts a new flat world with one short grass at (2, 64, 2). */
    public Game() {
        load();
        current = this;
        startWorld(Map.of(new BlockPos(2, 64, 2), Blocks.SHORT_GRASS.defaultBlockState()), Map.of());
        client.hitResult = null;
        client.setScreen(null);
    }

    public static void main(String[] args) throws IOException {
        Game game = new Game();
        System.out.print(game.loadReport());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.print("> " + line.trim() + "\n" + game.run(line));
            }
        }
    }

    public static Game current() {
        return current;
    }

    public String loadReport() {
        return loadReport;
    }

    public ServerLevel serverLevel() {
        return server;
    }

    // Loading, as NeoForge does it: the @Mod class and @EventBusSubscriber classes beside META-INF/neoforge.mods.toml.
    private static synchronized void load() {
        if (loadReport != null) {
            return;
        }
        Blocks.AIR.defaultBlockState();
        try {
            URL toml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) {
                throw new IllegalStateException("No META-INF/neoforge.mods.toml: no mod to load");
            }
            // Only the first modId in the file is read, so only one mod loads; NeoForge reads
            // every mods entry of the file.
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes()));
            if (!id.find()) {
                throw new IllegalStateException("neoforge.mods.toml names no modId");
            }
            String modId = id.group(1);
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Game.class.getClassLoader()));
                }
            }
            Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
            IEventBus modBus = BusBuilder.builder().build();
            Constructor<?> constructor = modClass.getConstructors()[0];
            // Any parameter that is not an IEventBus receives Dist.CLIENT, so a constructor asking
            // for a ModContainer, which NeoForge can supply, fails here.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(type -> type == IEventBus.class ? modBus : Dist.CLIENT).toArray());
            for (Class<?> c : classes) {
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId)) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    // Each subscriber class goes on the game bus only, so its listeners never see
                    // the mod-bus events posted below, while NeoForge can deliver mod-bus events
                    // to such classes.
                    NeoForge.EVENT_BUS.register(c);
                }
            }
            StringBuilder report = new StringBuilder("loaded " + modId + " (" + modClass.getName() + ")\n");
            // RegisterEvent is posted for these three registries only, in this order; NeoForge
            // posts it for every registry.
            for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE)) {
                modBus.post(new RegisterEvent(registry));
                report.append(registry.key().location().getPath()).append(": ")
                    .append(registry.keySet().stream().filter(k -> !k.getNamespace().equals("minecraft")).map(ResourceLocation::toString).collect(Collectors.joining(", "))).append('\n');
            }
            modBus.post(new RegisterPayloadHandlersEvent());
            PayloadRegistrar.TO_SERVER.keySet().forEach(k -> report.append("payload: ").append(k).append(" (to server)\n"));
            PayloadRegistrar.TO_CLIENT.keySet().forEach(k -> report.append("payload: ").append(k).append(" (to client)\n"));
            Minecraft client = Minecraft.getInstance();
            modBus.post(new RegisterKeyMappingsEvent(client.options));
            for (KeyMapping m : client.options.keyMappings) {
                report.append("key mapping: ").append(Component.translatable(m.getName()).getString()).append(" [")
                    .append(Component.translatable(m.getCategory()).getString()).append("] = ").append(m.getTranslatedKeyMessage().getString()).append('\n');
            }
            rendererProviders = modBus.post(new EntityRenderersEvent.RegisterRenderers()).blockEntityRenderers();
            rendererProviders.keySet().forEach(type -> report.append("renderer: ").append(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)).append('\n'));
            for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.VANILLA_TABS) {
                for (Item item : modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries()) {
                    report.append("creative tab ").append(tab.location().getPath()).append(": ").append(item.getDescription().getString()).append('\n');
                }
            }
            // Commands are registered once per run into a static dispatcher, whereas NeoForge
            // posts this event each time a server starts or reloads.
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
            COMMANDS.getRoots().forEach(r -> report.append("command: /").append(r.getLiteral()).append('\n'));
            loadReport = report.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    private void startWorld(Map<BlockPos, BlockState> blocks, Map<BlockPos, CompoundTag> saved) {
        server = new ServerLevel();
        ClientLevel level = new ClientLevel();
        blocks.forEach((pos, state) -> {
            server.setBlock(pos, state, 3);
            level.setBlock(pos, state, 3);
        });
        server.takeChanges();
        // As on chunk load: the server reads the saved tags, the client gets each block entity's update tag.
        saved.forEach((pos, tag) -> {
            server.getBlockEntity(pos).loadWithComponents(tag, RegistryAccess.BUILTIN);
            level.getBlockEntity(pos).handleUpdateTag(server.getBlockEntity(pos).getUpdateTag(RegistryAccess.BUILTIN), RegistryAccess.BUILTIN);
        });
        serverPlayer = new ServerPlayer(server, hands, message -> out.append("chat: ").append(message.getString()).append('\n'));
        client.level = level;
        client.player = new LocalPlayer(level, hands);
        moveTo(position);
        sneak(sneaking);
    }

    public IPayloadContext payloadContext(boolean toServer) {
        return toServer ? new Context(serverPlayer, serverTasks) : new Context(client.player, clientTasks);
    }

    /** A payload reaches its handler at once; the work it enqueues runs on that side's next tick. */
    private record Context(Player player, Queue<Runnable> tasks) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return CompletableFuture.runAsync(task, tasks::add);
        }
    }

    /** Does one action, then ticks until what it started has reached the client; returns what came of it. */
    public String run(String line) {
        out.setLength(0);
        Screen screenBefore = client.screen;
        String[] a = line.trim().split("\\s+");
        try {
            act(line.trim(), a);
            // Each action gets exactly two server-then-client rounds, so work needing more ticks
            // stays queued for later actions; the real game ticks continuously.
            for (int i = 0; i < 2; i++) {
                while (!serverTasks.isEmpty()) {
                    serverTasks.poll().run();
                }
                // Block changes reach the client at the end of the server tick.
                for (BlockPos pos : server.takeChanges()) {
                    BlockState state = server.getBlockState(pos);
                    if (client.level.setBlock(pos, state, 3)) {
                        out.append("block ").append(pos.toShortString()).append(": ").append(BuiltInRegistries.BLOCK.getKey(state.getBlock())).append('\n');
                    }
                }
                clientTick();
            }
        } catch (RuntimeException e) {
            out.append("error: ").append(e).append('\n');
        }
        if (client.screen != screenBefore || a[0].equals("type")) {
            out.append(client.screen == null ? "screen closed" : "screen: " + describe(client.screen)).append('\n');
        }
        return out.toString();
    }

    private void clientTick() {
        while (!clientTasks.isEmpty()) {
            clientTasks.poll().run();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void act(String line, String[] a) {
        switch (a[0]) {
            case "op" -> permissionLevel = Integer.parseInt(a[1]);
            case "give" -> {
                hands[0] = new ItemStack(Objects.requireNonNull(BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1])), "Unknown item"));
                printHands();
            }
            case "swap" -> {
                ItemStack main = hands[0];
                hands[0] = hands[1];
                hands[1] = main;
                printHands();
            }
            case "tp" -> moveTo(new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
            case "look" -> look(a);
            case "sneak" -> sneak(a[1].equals("on"));
            case "use" -> use();
            case "press" -> {
                KeyMapping.click(key(a[1]));
                clientTick();
            }
            case "bind" -> Arrays.stream(client.options.keyMappings).filter(m -> m.getName().equals(a[1])).forEach(m -> m.setKey(key(a[2])));
            case "type", "click" -> {
                String text = line.substring(a[0].length()).trim();
                for (Object widget : client.screen.children()) {
                    if (widget instanceof EditBox box && a[0].equals("type")) {
                        box.setValue(text);
                    } else if (widget instanceof Button button && button.getMessage().getString().equals(text)) {
                        button.onPress();
                    }
                }
            }
            case "hud" -> {
                GuiGraphics graphics = new GuiGraphics();
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                graphics.drawn().forEach(s -> out.append("hud: ").append(s).append('\n'));
            }
            case "render" -> render();
            case "shape" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                BlockState state = client.level.getBlockState(pos);
                out.append("outline: ").append(boxes(state.getShape(client.level, pos))).append("\ncollision: ").append(boxes(state.getCollisionShape(client.level, pos))).append('\n');
            }
            case "relog" -> relog();
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("Unknown action " + a[0]);
                }
                // A chat command runs on the server.
                serverTasks.add(() -> {
                    try {
                        COMMANDS.execute(line.substring(1), new CommandSourceStack(serverPlayer, permissionLevel));
                    } catch (CommandSyntaxException e) {
                        out.append("command error: ").append(e.getMessage()).append('\n');
                    }
                });
            }
        }
    }

    private static InputConstants.Key key(String letter) {
        return InputConstants.getKey(Character.toUpperCase(letter.charAt(0)), 0);
    }

    private void moveTo(Vec3 to) {
        position = to;
        serverPlayer.setPos(to.x, to.y, to.z);
        client.player.setPos(to.x, to.y, to.z);
    }

    private void sneak(boolean on) {
        sneaking = on;
        serverPlayer.setShiftKeyDown(on);
        client.player.setShiftKeyDown(on);
    }

    private void printHands() {
        String[] names = Arrays.stream(hands).map(s -> s.isEmpty() ? "empty" : s.getItem().getDescription().getString()).toArray(String[]::new);
        out.append("main hand: ").append(names[0]).append(", off hand: ").append(names[1]).append('\n');
    }

    /** look x y z face [fx fy fz], the point by default at the face's centre; look none: a miss. */
    private void look(String[] a) {
        if (a[1].equals("none")) {
            Vec3 eye = client.player.getEyePosition();
            client.hitResult = BlockHitResult.miss(eye, Direction.UP, BlockPos.containing(eye.x, eye.y, eye.z));
            return;
        }
        BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
        Direction face = Direction.valueOf(a[4].toUpperCase());
        double[] at = {0.5 + 0.5 * face.getStepX(), 0.5 + 0.5 * face.getStepY(), 0.5 + 0.5 * face.getStepZ()};
        for (int i = 0; i < 3 && a.length >= 8; i++) {
            at[i] = Double.parseDouble(a[5 + i]);
        }
        // The hit result is set directly instead of being ray-cast from the view each frame as in
        // Minecraft, so it stays until the next look, even after tp.
        client.hitResult = new BlockHitResult(new Vec3(pos.getX() + at[0], pos.getY() + at[1], pos.getZ() + at[2]), face, pos, false);
    }

    /** A right-click reaches the server as a packet. */
    private void use() {
        Item item = hands[0].getItem();
        // A block target goes straight to the item's useOn, skipping the block's own interaction
        // that Minecraft tries first and the fallback to use when useOn passes.
        if (item != null && client.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            serverTasks.add(() -> item.useOn(new UseOnContext(serverPlayer, InteractionHand.MAIN_HAND, hit)));
        } else if (item != null) {
            serverTasks.add(() -> item.use(server, serverPlayer, InteractionHand.MAIN_HAND));
        }
    }

    private static String describe(Screen screen) {
        StringBuilder text = new StringBuilder(screen.getTitle().getString());
        for (Object widget : screen.children()) {
            if (widget instanceof EditBox box) {
                text.append(" [").append(box.getValue()).append("]");
            } else if (widget instanceof Button button) {
                text.append(" <").append(button.getMessage().getString()).append(">");
            }
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private void render() {
        Vec3 eye = client.player.getEyePosition();
        MultiBufferSource.BufferSource buffers = client.renderBuffers().bufferSource();
        // Every client block entity with a provider is drawn, without Minecraft's distance and
        // frustum culling; renderers are made on first use instead of at resource reload.
        for (BlockEntity blockEntity : client.level.blockEntities().values()) {
            BlockEntityRendererProvider<?> provider = rendererProviders.get(blockEntity.getType());
            if (provider != null) {
                BlockPos pos = blockEntity.getBlockPos();
                PoseStack poseStack = new PoseStack();
                poseStack.translate(pos.getX() - eye.x, pos.getY() - eye.y, pos.getZ() - eye.z);
                // Full brightness, and no overlay as OverlayTexture.NO_OVERLAY packs it (10 << 16).
                ((BlockEntityRenderer<BlockEntity>) renderers.computeIfAbsent(blockEntity.getType(), t -> provider.create(new BlockEntityRendererProvider.Context())))
                    .render(blockEntity, 0, poseStack, buffers, 0xF000F0, 10 << 16);
                Map<String, Integer> textures = new TreeMap<>();
                List<float[]> vertices = buffers.takeAll().values().stream().flatMap(List::stream).toList();
                for (int i = 0; i + 3 < vertices.size(); i += 4) {
                    float u = (vertices.get(i)[3] + vertices.get(i + 1)[3] + vertices.get(i + 2)[3] + vertices.get(i + 3)[3]) / 4;
                    textures.merge(client.getBlockRenderer().getBlockModelShaper().spriteAt(u).toString(), 1, Integer::sum);
                }
                out.append("block entity ").append(pos.toShortString()).append(": ").append(vertices.size() / 4).append(" quads ").append(textures).append('\n');
            }
        }
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera(eye)));
            List<float[]> lines = buffers.takeAll().getOrDefault(RenderType.lines(), List.of());
            // A line box is 24 vertices, from its min corner to its max corner; drawn relative to the camera.
            for (int i = 0; i + 23 < lines.size(); i += 24) {
                float[] min = lines.get(i);
                float[] max = lines.get(i + 23);
                out.append("line box at ").append(stage).append(": ").append(point(min[0] + eye.x, min[1] + eye.y, min[2] + eye.z))
                    .append(" to ").append(point(max[0] + eye.x, max[1] + eye.y, max[2] + eye.z)).append('\n');
            }
        }
    }

    private static String boxes(VoxelShape shape) {
        return shape.isEmpty() ? "none" : shape.toAabbs().stream().map(b -> point(b.minX, b.minY, b.minZ) + " to " + point(b.maxX, b.maxY, b.maxZ)).collect(Collectors.joining(", "));
    }

    private static String point(double... xyz) {
        return Arrays.stream(xyz).mapToObj(v -> BigDecimal.valueOf(Math.round(v * 10000) / 10000.0).stripTrailingZeros().toPlainString()).collect(Collectors.joining(", ", "(", ")"));
    }

    /** Saves every block entity to NBT bytes and rejoins a world made from them. */
    private void relog() {
        // Block states carry over in memory, and only block entity tags pass through NBT bytes,
        // where Minecraft saves and reloads whole chunks.
        Map<BlockPos, CompoundTag> saved = new LinkedHashMap<>();
        for (Map.Entry<BlockPos, BlockEntity> entry : server.blockEntities().entrySet()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            entry.getValue().saveWithoutMetadata(RegistryAccess.BUILTIN).write(bytes);
            saved.put(entry.getKey(), CompoundTag.read(new ByteArrayInputStream(bytes.toByteArray())));
        }
        startWorld(new LinkedHashMap<>(server.changedStates()), saved);
        out.append("rejoined the world: ").append(saved.size()).append(" block entities reloaded\n");
    }
}
