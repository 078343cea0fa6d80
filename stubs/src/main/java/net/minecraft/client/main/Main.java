// Stand-in for Minecraft's main: starts single player and reads what the player types from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

public class Main {
    private static final String END = new String("end of input");

    /**
     * This main takes only an optional player name as its first argument, whereas Minecraft's main
     * reads named options such as --username.
     */
    public static void main(String[] args) throws Exception {
        Game game = Game.start(args.length > 0 ? args[0] : "Dev");
        game.setEcho(true);
        System.out.println(game.player.getName().getString() + " joined the game");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.put(line);
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line; (line = lines.poll()) != null; ) {
                if (line == END) return;
                game.chat(line);
            }
            game.tick();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
    }
}
