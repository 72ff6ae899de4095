// Stand-in for the game itself: a small single-player host that loads the mod as NeoForge does and takes a player's actions, one a line.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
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
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final Queue<Runnable> serverTasks = new ArrayDeque<>();
    private final Queue<Runnable> clientTasks = new ArrayDeque<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final StringBuilder out = new StringBuilder();
    private ServerLevel server;
    private ServerPlayer serverPlayer;
    private Vec3 position = new Vec3(0.5, 64, -2.5);
    private boolean sneaking;
    private int permissionLevel = 4;

    /** Loads the mod once, then starts a new world: flat, with one short grass at (2, 64, 2). */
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
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                System.out.print(game.run(line));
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

    // ---- Loading, as NeoForge does it ----

    private static synchronized void load() {
        if (loadReport != null) {
            return;
        }
        // As the game's bootstrap does, the vanilla blocks are registered before any mod.
        Blocks.AIR.defaultBlockState();
        try {
            URL toml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) {
                throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path: there is no mod to load");
            }
            String modId;
            try (InputStream in = toml.openStream()) {
                Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!matcher.find()) {
                    throw new IllegalStateException("neoforge.mods.toml names no modId");
                }
                modId = matcher.group(1);
            }
            List<Class<?>> classes = classesBeside(Path.of(toml.toURI()).getParent().getParent());
            Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class beside neoforge.mods.toml"));
            IEventBus modBus = BusBuilder.builder().build();
            construct(modClass, modBus);
            for (Class<?> c : classes) {
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                }
            }

            StringBuilder report = new StringBuilder("loaded " + modId + " (" + modClass.getName() + ")\n");
            for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE)) {
                modBus.post(new RegisterEvent(registry));
                report.append(registry.key().location().getPath()).append(": ")
                    .append(registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).map(ResourceLocation::toString).collect(Collectors.joining(", "))).append('\n');
            }
            modBus.post(new RegisterPayloadHandlersEvent());
            PayloadRegistrar.TO_SERVER.keySet().forEach(id -> report.append("payload: ").append(id).append(" (to server)\n"));
            PayloadRegistrar.TO_CLIENT.keySet().forEach(id -> report.append("payload: ").append(id).append(" (to client)\n"));
            Minecraft client = Minecraft.getInstance();
            modBus.post(new RegisterKeyMappingsEvent(client.options));
            for (KeyMapping mapping : client.options.keyMappings) {
                report.append("key mapping: ").append(text(mapping.getName())).append(" [").append(text(mapping.getCategory())).append("] = ")
                    .append(mapping.getTranslatedKeyMessage().getString()).append('\n');
            }
            rendererProviders = modBus.post(new EntityRenderersEvent.RegisterRenderers()).blockEntityRenderers();
            rendererProviders.keySet().forEach(type -> report.append("renderer: ").append(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)).append('\n'));
            for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.VANILLA_TABS) {
                List<Item> entries = modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries();
                if (!entries.isEmpty()) {
                    report.append("creative tab ").append(tab.location().getPath()).append(": ")
                        .append(entries.stream().map(item -> item.getDescription().getString()).collect(Collectors.joining(", "))).append('\n');
                }
            }
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
            COMMANDS.getRoots().forEach(root -> report.append("command: /").append(root.getLiteral()).append('\n'));
            loadReport = report.toString();
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    /** Every class in the class-path directory that holds the mod's neoforge.mods.toml. */
    private static List<Class<?>> classesBeside(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                if (!name.equals("module-info.class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Game.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    /** The mod's constructor may take the mod bus and the Dist, in any order. */
    private static void construct(Class<?> modClass, IEventBus modBus) throws ReflectiveOperationException {
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> {
            if (type == IEventBus.class) {
                return modBus;
            }
            if (type == Dist.class) {
                return Dist.CLIENT;
            }
            throw new IllegalStateException("The stand-in cannot give a mod constructor a " + type.getName());
        }).toArray();
        constructor.newInstance(args);
    }

    // ---- The world and the network ----

    private void startWorld(Map<BlockPos, BlockState> blocks, Map<BlockPos, CompoundTag> saved) {
        server = new ServerLevel();
        ClientLevel level = new ClientLevel();
        blocks.forEach((pos, state) -> {
            server.setBlock(pos, state, Block.UPDATE_ALL);
            level.setBlock(pos, state, Block.UPDATE_ALL);
        });
        server.takeChanges();
        // As on chunk load: the server reads the saved tags, and the client gets each block entity's update tag.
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

    /** A payload reaches its handler at once; work it enqueues runs on that side's next tick. */
    public IPayloadContext payloadContext(boolean toServer) {
        Player player = toServer ? serverPlayer : client.player;
        Queue<Runnable> tasks = toServer ? serverTasks : clientTasks;
        return new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                tasks.add(() -> {
                    task.run();
                    done.complete(null);
                });
                return done;
            }
        };
    }

    private void serverTick() {
        while (!serverTasks.isEmpty()) {
            serverTasks.poll().run();
        }
        // Block changes reach the client at the end of the server tick.
        for (BlockPos pos : server.takeChanges()) {
            BlockState state = server.getBlockState(pos);
            if (client.level.setBlock(pos, state, Block.UPDATE_ALL)) {
                out.append("block ").append(pos.toShortString()).append(": ").append(BuiltInRegistries.BLOCK.getKey(state.getBlock())).append('\n');
            }
        }
    }

    private void clientTick() {
        while (!clientTasks.isEmpty()) {
            clientTasks.poll().run();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // ---- The player's actions ----

    /** Does one action and ticks until what it started has reached the client; returns what came of it. */
    public String run(String line) {
        out.setLength(0);
        Screen screenBefore = client.screen;
        String[] words = line.trim().split("\\s+");
        try {
            act(line.trim(), words);
            for (int i = 0; i < 2; i++) {
                serverTick();
                clientTick();
            }
        } catch (RuntimeException e) {
            out.append("error: ").append(e).append('\n');
        }
        if (client.screen != screenBefore || words[0].equals("type")) {
            out.append(client.screen == null ? "screen closed" : "screen: " + describe(client.screen)).append('\n');
        }
        return out.toString();
    }

    private void act(String line, String[] a) {
        switch (a[0]) {
            case "op" -> permissionLevel = Integer.parseInt(a[1]);
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1]));
                if (item == null) {
                    throw new IllegalArgumentException("Unknown item " + a[1]);
                }
                hands[0] = new ItemStack(item);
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
            case "bind" -> Arrays.stream(client.options.keyMappings).filter(m -> m.getName().equals(a[1])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No key mapping " + a[1])).setKey(key(a[2]));
            case "type" -> widget(EditBox.class, null).setValue(line.substring(4).trim());
            case "click" -> widget(Button.class, line.substring(5).trim()).onPress();
            case "esc" -> {
                if (client.screen != null) {
                    client.screen.onClose();
                }
            }
            case "hud" -> hud();
            case "render" -> render();
            case "shape" -> shape(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "relog" -> relog();
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("Unknown action " + a[0]);
                }
                // A chat command runs on the server.
                serverTasks.add(() -> command(line.substring(1)));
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
        out.append("main hand: ").append(name(hands[0])).append(", off hand: ").append(name(hands[1])).append('\n');
    }

    private static String name(ItemStack stack) {
        return stack.isEmpty() ? "empty" : stack.getItem().getDescription().getString();
    }

    /** look x y z face [fx fy fz]: the point defaults to the face's centre. */
    private void look(String[] a) {
        if (a[1].equals("none")) {
            Vec3 eye = client.player.getEyePosition();
            client.hitResult = BlockHitResult.miss(eye, Direction.UP, BlockPos.containing(eye.x, eye.y, eye.z));
            return;
        }
        BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
        Direction face = Direction.byName(a[4]);
        if (face == null) {
            throw new IllegalArgumentException("Unknown face " + a[4]);
        }
        double[] at = a.length >= 8
            ? new double[] {Double.parseDouble(a[5]), Double.parseDouble(a[6]), Double.parseDouble(a[7])}
            : new double[] {0.5 + 0.5 * face.getStepX(), 0.5 + 0.5 * face.getStepY(), 0.5 + 0.5 * face.getStepZ()};
        client.hitResult = new BlockHitResult(new Vec3(pos.getX() + at[0], pos.getY() + at[1], pos.getZ() + at[2]), face, pos, false);
    }

    /** A right-click runs on the client, then, as its packet arrives, on the server. */
    private void use() {
        ItemStack stack = hands[0];
        if (stack.isEmpty()) {
            return;
        }
        if (client.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            stack.getItem().useOn(new UseOnContext(client.player, InteractionHand.MAIN_HAND, hit));
            serverTasks.add(() -> stack.getItem().useOn(new UseOnContext(serverPlayer, InteractionHand.MAIN_HAND, hit)));
        } else {
            stack.getItem().use(client.level, client.player, InteractionHand.MAIN_HAND);
            serverTasks.add(() -> stack.getItem().use(server, serverPlayer, InteractionHand.MAIN_HAND));
        }
    }

    private void command(String command) {
        try {
            COMMANDS.execute(command, new CommandSourceStack(serverPlayer, permissionLevel));
        } catch (CommandSyntaxException e) {
            out.append("command error: ").append(e.getMessage()).append('\n');
        }
    }

    private <T> T widget(Class<T> type, String label) {
        if (client.screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return client.screen.children().stream().filter(type::isInstance).map(type::cast)
            .filter(w -> label == null || ((Button) w).getMessage().getString().equals(label))
            .findFirst().orElseThrow(() -> new IllegalArgumentException("No such " + type.getSimpleName() + " on the screen"));
    }

    private static String describe(Screen screen) {
        StringBuilder text = new StringBuilder(screen.getTitle().getString());
        for (Object widget : screen.children()) {
            if (widget instanceof EditBox box) {
                text.append(" ").append(box.getMessage().getString()).append(" [").append(box.getValue()).append("]");
            } else if (widget instanceof Button button) {
                text.append(" <").append(button.getMessage().getString()).append(">");
            }
        }
        return text.toString();
    }

    private void hud() {
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        graphics.drawn().forEach(s -> out.append("hud: ").append(s).append('\n'));
    }

    /** One frame: each block entity through its renderer, then each level stage. */
    @SuppressWarnings("unchecked")
    private void render() {
        Vec3 eye = client.player.getEyePosition();
        MultiBufferSource.BufferSource buffers = client.renderBuffers().bufferSource();
        BlockModelShaper models = client.getBlockRenderer().getBlockModelShaper();
        for (BlockEntity blockEntity : client.level.blockEntities().values()) {
            BlockEntityRendererProvider<?> provider = rendererProviders.get(blockEntity.getType());
            if (provider == null) {
                continue;
            }
            BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>) renderers.computeIfAbsent(
                blockEntity.getType(), type -> provider.create(new BlockEntityRendererProvider.Context()));
            BlockPos pos = blockEntity.getBlockPos();
            PoseStack poseStack = new PoseStack();
            poseStack.translate(pos.getX() - eye.x, pos.getY() - eye.y, pos.getZ() - eye.z);
            // Full brightness (0xF000F0) and no overlay (10 << 16), as OverlayTexture.NO_OVERLAY packs it.
            renderer.render(blockEntity, 0, poseStack, buffers, 0xF000F0, 10 << 16);
            Map<String, Integer> textures = new TreeMap<>();
            int quads = 0;
            for (List<float[]> vertices : buffers.takeAll().values()) {
                for (int i = 0; i + 3 < vertices.size(); i += 4, quads++) {
                    float u = (vertices.get(i)[3] + vertices.get(i + 1)[3] + vertices.get(i + 2)[3] + vertices.get(i + 3)[3]) / 4;
                    textures.merge(models.spriteAt(u).toString(), 1, Integer::sum);
                }
            }
            out.append("block entity ").append(pos.toShortString()).append(": ").append(quads).append(" quads ").append(textures).append('\n');
        }
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera(eye)));
            List<float[]> lines = buffers.takeAll().getOrDefault(RenderType.lines(), List.of());
            // renderLineBox gives 24 vertices a box; the box spans their extremes, back in world coordinates.
            for (int i = 0; i + 23 < lines.size(); i += 24) {
                double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
                double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
                for (float[] v : lines.subList(i, i + 24)) {
                    for (int k = 0; k < 3; k++) {
                        min[k] = Math.min(min[k], v[k]);
                        max[k] = Math.max(max[k], v[k]);
                    }
                }
                out.append("line box at ").append(stage).append(": ")
                    .append(point(min[0] + eye.x, min[1] + eye.y, min[2] + eye.z)).append(" to ").append(point(max[0] + eye.x, max[1] + eye.y, max[2] + eye.z)).append('\n');
            }
        }
    }

    private void shape(BlockPos pos) {
        BlockState state = client.level.getBlockState(pos);
        out.append("outline: ").append(boxes(state.getShape(client.level, pos))).append('\n');
        out.append("collision: ").append(boxes(state.getCollisionShape(client.level, pos))).append('\n');
    }

    private static String boxes(VoxelShape shape) {
        if (shape.isEmpty()) {
            return "none";
        }
        return shape.toAabbs().stream().map((AABB b) -> point(b.minX, b.minY, b.minZ) + " to " + point(b.maxX, b.maxY, b.maxZ)).collect(Collectors.joining(", "));
    }

    private static String point(double x, double y, double z) {
        return "(" + num(x) + ", " + num(y) + ", " + num(z) + ")";
    }

    /** Rounded to four places, without trailing zeros. */
    private static String num(double value) {
        return BigDecimal.valueOf(Math.round(value * 10000) / 10000.0).stripTrailingZeros().toPlainString();
    }

    /** Saves every block entity to NBT bytes and rejoins a world made from them. */
    private void relog() {
        Map<BlockPos, CompoundTag> saved = new LinkedHashMap<>();
        try {
            for (Map.Entry<BlockPos, BlockEntity> entry : server.blockEntities().entrySet()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                entry.getValue().saveWithoutMetadata(RegistryAccess.BUILTIN).write(new DataOutputStream(bytes));
                saved.put(entry.getKey(), CompoundTag.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        startWorld(new LinkedHashMap<>(server.changedStates()), saved);
        out.append("rejoined the world: ").append(saved.size()).append(" block entities reloaded\n");
    }

    private static String text(String key) {
        return net.minecraft.network.chat.Component.translatable(key).getString();
    }
}
