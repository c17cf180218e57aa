/*
 * A small stand-in for the app's lottery server, which can't be had here. It speaks the line
 * protocol of hk.braderix.m6.utils.ServerConnection: per connection it reads one command line
 * (TW, TWH, DNI_539, DNI_DLT, DNI_WLC) and writes back one line of JSON, UTF-8 both ways, every
 * reply computed from the data file stubs/server/lottery-data.json. Any other command gets an
 * empty line, which the app treats as a failure.
 *
 * Alone, on port 15390 (args: port [data file]): mvn -q -B test-compile exec:java@lottery-server
 * Tests: LotteryServer.start(port) ... stop().
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LotteryServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    // Interval commands: command, game, suffix of the reply's field name.
    private static final String[][] INTERVALS = {{"DNI_539", "JIN_QI_539", "jc539"},
            {"DNI_DLT", "DA_LE_TOU", "dlt"}, {"DNI_WLC", "WEI_LI_CHAI", "wlc"}};

    private final JsonNode data;
    private final ServerSocket serverSocket;
    private final Thread thread = new Thread(this::serve, "lottery-stand-in");

    private LotteryServer(int port, String dataFile) throws IOException {
        data = MAPPER.readTree(new File(dataFile));
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/lottery-data.json");
    }

    public static LotteryServer start(int port) throws IOException {
        return start(port, "stubs/server/lottery-data.json");
    }

    public static LotteryServer start(int port, String dataFile) throws IOException {
        LotteryServer server = new LotteryServer(port, dataFile);
        server.thread.start();
        return server;
    }

    /** Returns once the port is free: the socket's last close waits for the thread blocked in accept. */
    public void stop() throws IOException {
        serverSocket.close();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serve() {
        // Closing the server socket makes accept throw, which ends the loop.
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                socket.setSoTimeout(3000);
                String command = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8)).readLine();
                JsonNode reply = command == null ? null : reply(command.trim());
                Writer out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
                out.write((reply == null ? "" : MAPPER.writeValueAsString(reply)) + "\n");
                out.flush();
            } catch (Exception e) {
                // A failed connection ends only itself.
            }
        }
    }

    private JsonNode reply(String command) {
        if (command.equals("TW")) {
            return latestDraws();
        }
        if (command.equals("TWH")) {
            return history();
        }
        for (String[] interval : INTERVALS) {
            if (interval[0].equals(command)) {
                return intervals(interval[1], "draw_number_interval_" + interval[2]);
            }
        }
        return null;
    }

    private JsonNode latestDraws() {
        ObjectNode reply = MAPPER.createObjectNode();
        ArrayNode settings = reply.putObject("settings").putArray("setting");
        data.get("settings").fields().forEachRemaining(setting -> {
            String value = setting.getValue().asText();
            // draw_domain goes out as the app stores it: each host Base64-encoded.
            if (setting.getKey().equals("draw_domain")) {
                StringJoiner hosts = new StringJoiner(",");
                for (String host : value.split(",")) {
                    hosts.add(Base64.getEncoder().encodeToString(host.getBytes(UTF_8)));
                }
                value = hosts.toString();
            }
            settings.addObject().put("name", setting.getKey()).put("value", value);
        });
        reply.putObject("topic_last_create").put("lastTopicCreateTimeMill", data.get("topicLastCreate").asText());
        // The app parses msgs twice: it is a string holding the JSON {"msg":[...]}.
        reply.put("msgs", MAPPER.createObjectNode().set("msg", data.get("msgs")).toString());
        ArrayNode rows = reply.putArray("all");
        data.get("games").fields().forEachRemaining(game -> rows.add(latestDraw(game.getKey(), game.getValue())));
        return reply;
    }

    private ObjectNode latestDraw(String name, JsonNode game) {
        // A LI_HE_CHAI row shows the draw of the game it is played on, without its last number.
        JsonNode drawn = game.has("of") ? data.get("games").get(game.get("of").asText()) : game;
        JsonNode last = drawn.get("draws").get(0);
        List<Integer> result = numbers(last.get("result"));
        if (drawn != game) {
            result = result.subList(0, result.size() - 1);
        }
        String[] roc = last.get("date").asText().split("[年月日]");
        LocalDate day = LocalDate.of(Integer.parseInt(roc[0]) + 1911, Integer.parseInt(roc[1]), Integer.parseInt(roc[2]));
        LocalDate next = day.plusDays(1);
        while (!numbers(drawn.get("drawDays")).contains(next.getDayOfWeek().getValue())) {
            next = next.plusDays(1);
        }
        // A draw code is the ROC year followed by the draw's number in that year.
        long kei = Long.parseLong(last.get("kei").asText());
        long nextKei = next.getYear() == day.getYear() ? kei + 1 : (next.getYear() - 1911) * 1000000L + 1;

        ObjectNode row = MAPPER.createObjectNode();
        row.put("19", name).put("17", data.get("dbVersion").asInt()).put("26", data.get("appVersion").asText())
                .put("16", data.get("appsUpdate").asText()).put("1", last.get("kei").asText())
                .put("2", last.get("date").asText()).put("3", drawn.get("time").asText())
                .put("4", game.get("bet").asText()).put("5", String.format("%09d", nextKei))
                .put("6", next.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                .put("11", last.get("status").asText()).put("21", game.path("snowball").asText("0"));
        row.set("13", MAPPER.valueToTree(result));
        row.set("14", game.get("prizes"));
        row.set("15", game.get("units"));
        if (drawn == game && last.has("jiacai")) {
            row.set("30", MAPPER.valueToTree(numbers(last.get("jiacai"))));
        }
        return row;
    }

    private JsonNode history() {
        ObjectNode reply = MAPPER.createObjectNode();
        ObjectNode games = reply.putObject("twhistory");
        data.get("games").fields().forEachRemaining(game -> {
            if (game.getValue().has("of")) {
                return;
            }
            ArrayNode draws = games.putArray(game.getKey());
            for (JsonNode draw : game.getValue().get("draws")) {
                ObjectNode item = draws.addObject().put("1", draw.get("kei").asText())
                        .put("2", draw.get("date").asText()).put("3", draw.get("result").asText());
                if (draw.has("jiacai")) {
                    item.put("6", draw.get("jiacai").asText());
                }
            }
        });
        return reply;
    }

    /**
     * For each number, the draws since it last came up (0 = in the latest draw), without and with
     * the special number (the result's last number where the game has one); a number the history
     * never drew counts all its draws.
     */
    private JsonNode intervals(String name, String field) {
        JsonNode game = data.get("games").get(name);
        JsonNode draws = game.get("draws");
        int special = game.path("special").asBoolean() ? 1 : 0;
        ObjectNode reply = MAPPER.createObjectNode();
        ArrayNode list = reply.putArray(field);
        for (int number = 1; number <= game.get("maxNumber").asInt(); number++) {
            int excSpecial = draws.size(), incSpecial = draws.size();
            // Oldest first, so the latest draw that has the number is the one kept.
            for (int i = draws.size() - 1; i >= 0; i--) {
                List<Integer> result = numbers(draws.get(i).get("result"));
                if (result.contains(number)) {
                    incSpecial = i;
                }
                if (result.subList(0, result.size() - special).contains(number)) {
                    excSpecial = i;
                }
            }
            list.addObject().put("number", number).put("interval_exc_special", excSpecial)
                    .put("interval_inc_special", incSpecial);
        }
        return reply;
    }

    // Data lists are comma strings such as "3,15,22".
    private static List<Integer> numbers(JsonNode text) {
        List<Integer> list = new ArrayList<>();
        for (String number : text.asText().split(",")) {
            list.add(Integer.valueOf(number.trim()));
        }
        return list;
    }
}
