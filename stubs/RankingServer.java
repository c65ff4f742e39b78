/*
 * Stand-in for the game's online ranking server: not the real server, a small one that plays its
 * part on this machine. It speaks the game's protocol (HttpRequestTask): a POST whose body is three
 * 0x05 bytes, a length and the encoded payload, answered the same way. It keeps the nicknames and
 * the best score of each player and ranking kind in memory, for as long as it runs.
 *
 * Start: java stubs/RankingServer.java [port]   (8077 by default, the port of the JAD's Server-Url)
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class RankingServer {

	/** Rows of the list: the top ones, then the player's own row where it is lower. */
	private static final int TOP = 5;

	private static final class Score {
		String player;
		int score;
		int round;
		int baskets;
	}

	private final Map<String, String> nicknameOfDevice = new HashMap<>();
	private final Map<String, String> deviceOfNickname = new HashMap<>();
	private final Map<Integer, List<Score>> rankings = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8077;
		RankingServer ranking = new RankingServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] reply;
			try {
				reply = ranking.answer(exchange.getRequestBody().readAllBytes());
			} catch (IOException e) {
				reply = new byte[0];
			}
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		System.out.println("ranking stand-in listening on 127.0.0.1:" + port);
	}

	/** The payload codec of Mid.encode and Mid.decode: each byte mixed with its position. */
	private static byte[] codec(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; ++i) {
			result[i] = (byte)(data[i] ^ (i * 31 + 7));
		}
		return result;
	}

	private static String readString(DataInputStream in) throws IOException {
		byte[] chars = new byte[in.read()];
		in.readFully(chars);
		return new String(chars, StandardCharsets.ISO_8859_1);
	}

	private static void writeString(DataOutputStream out, String text) throws IOException {
		byte[] chars = text.getBytes(StandardCharsets.ISO_8859_1);
		out.writeByte(chars.length);
		out.write(chars);
	}

	synchronized byte[] answer(byte[] request) throws IOException {
		DataInputStream frame = new DataInputStream(new ByteArrayInputStream(request));
		while (frame.readByte() != 5 || frame.readByte() != 5 || frame.readByte() != 5) {
			// skips to the three markers
		}
		byte[] payload = new byte[frame.readInt()];
		frame.readFully(payload);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(codec(payload)));
		in.readInt();
		int command = in.readShort();
		in.skipBytes(3);
		readString(in);
		String player = readString(in);
		String device = readString(in);
		in.readLong();

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		int status;
		switch (command) {
			case 3:
				// May this handset join: 4 with the nickname it registered before, else 0.
				String known = nicknameOfDevice.get(device);
				status = (known == null) ? 0 : 4;
				if (known != null) {
					writeString(out, known);
				}
				break;
			case 1:
				String nickname = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
				String owner = deviceOfNickname.get(nickname);
				if (owner != null && !owner.equals(device)) {
					status = 2;
				} else {
					deviceOfNickname.put(nickname, device);
					nicknameOfDevice.put(device, nickname);
					status = 0;
				}
				break;
			case 125:
				status = 0;
				writeRanking(out, player, in);
				break;
			default:
				status = 5;
				break;
		}

		byte[] bodyBytes = body.toByteArray();
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		DataOutputStream reply = new DataOutputStream(plain);
		reply.writeInt(1 + bodyBytes.length);
		reply.writeByte(status);
		reply.write(bodyBytes);
		byte[] encoded = codec(plain.toByteArray());
		ByteArrayOutputStream framed = new ByteArrayOutputStream();
		DataOutputStream framedOut = new DataOutputStream(framed);
		framedOut.write(new byte[] {5, 5, 5});
		framedOut.writeInt(encoded.length);
		framedOut.write(encoded);
		return framed.toByteArray();
	}

	/** Keeps the player's best score of the ranking kind, then writes the list that BasketGame.readRecords reads. */
	private void writeRanking(DataOutputStream out, String player, DataInputStream in) throws IOException {
		int kind = in.readByte();
		in.skipBytes(1 + 1 + 8 + 4 + 4 + 4 + 1);
		readString(in);
		readString(in);
		Score sent = new Score();
		sent.player = player;
		sent.score = in.readInt();
		sent.round = in.readInt();
		sent.baskets = in.readInt();

		List<Score> ranking = rankings.computeIfAbsent(kind, k -> new ArrayList<>());
		Score kept = ranking.stream().filter(s -> s.player.equals(player)).findFirst().orElse(null);
		if (kept == null || kept.score < sent.score) {
			ranking.remove(kept);
			ranking.add(sent);
		}
		ranking.sort((a, b) -> b.score - a.score);

		int own = 0;
		List<Integer> rows = new ArrayList<>();
		for (int i = 0; i < ranking.size(); ++i) {
			if (ranking.get(i).player.equals(player)) {
				own = i + 1;
			}
			if (i < TOP || ranking.get(i).player.equals(player)) {
				rows.add(i);
			}
		}
		out.writeByte(rows.size());
		out.writeInt(own);
		for (int i : rows) {
			Score row = ranking.get(i);
			out.writeInt(i + 1);
			writeString(out, row.player);
			out.write(String.format("%3d", row.round).getBytes(StandardCharsets.ISO_8859_1));
			out.writeLong(row.score);
			out.writeInt(row.round);
			out.writeInt(row.baskets);
		}
	}
}
