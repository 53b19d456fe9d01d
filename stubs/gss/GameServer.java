// Stand-in for the game server, which is not rebuilt: a small in-memory server, started by the
// tests, that speaks the Gs messages as HTTP POST bodies at /gss/ac, /gss/gs2, /gss/ga, /gss/cp
// and /gss/gp, and serves each user's head icon at GET /avatars/<userid>.
package gss;

import com.mhmobile.guessong.Gs;
import com.mhmobile.guessong.Gs.GameTYPE;
import com.mhmobile.guessong.Gs.MUSICTYPE;
import com.mhmobile.guessong.Gs.ResponseResult;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameServer {
	/** Made-up titles, one row a MUSICTYPE in number order. */
	static final String[][] SONGS = {
		{"Concrete Crown", "Midnight Cipher", "Block Party Radio", "Gold Chain Sunday", "Bassline Prophet"},
		{"Dusty Boots Waltz", "Whiskey Creek", "Porch Light Prayer", "Two Lane Heart", "Harvest Moon Rodeo"},
		{"Broken Amplifier", "Thunder Road Kings", "Velvet Riot", "Iron Lullaby", "Static Halo"},
		{"Corazon de Fuego", "Noche en La Habana", "Baila Conmigo Luna", "Salsa del Mar", "Tierra Caliente"},
		{"Paper Hearts", "Neon Summer", "Sugar Satellite", "Call Me Tonight", "Glitter Skies"},
		{"Strobe Light Love", "Hands Up Higher", "Midnight Pulse", "Laser Garden", "Bass Drop Heaven"},
	};

	static class User {
		String id, name;
		long xp, money;
		byte[] avatar;
		int[] win = new int[6], lose = new int[6];
		long[] high = new long[6];
	}

	static class Round {
		User user;
		MUSICTYPE type;
		GameTYPE gametype;
		String challenge;
		int seq;
	}

	final String base;
	final HttpServer server;
	final Random random = new Random();
	final Map<String, User> byDevice = new HashMap<String, User>();
	final Map<String, User> byId = new HashMap<String, User>();
	final Map<String, Round> rounds = new HashMap<String, Round>();
	int counter = 0;

	/** Listens at the host and port of address, e.g. http://127.0.0.1:18090. */
	public static GameServer start(String address) throws IOException {
		return new GameServer(address);
	}

	GameServer(String address) throws IOException {
		base = address;
		URI uri = URI.create(address);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		serve("/gss/ac", in -> access(Gs.AccessRequest.parseFrom(in)));
		serve("/gss/gs2", in -> game(Gs.GSGameRequest.parseFrom(in)));
		serve("/gss/ga", in -> result(Gs.GSARequest.parseFrom(in)));
		serve("/gss/cp", in -> change(Gs.ChangeProfileRequest.parseFrom(in)));
		serve("/gss/gp", in -> profile(Gs.GetProfileRequest.parseFrom(in)));
		server.createContext("/avatars/", ex -> {
			User user = byId.get(ex.getRequestURI().getPath().substring("/avatars/".length()));
			reply(ex, user == null ? null : user.avatar);
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** One user a device (imei and mac); a new one gets a made-up nickname. */
	Gs.AccessResponse access(Gs.AccessRequest req) {
		String device = req.getImei() + "/" + req.getMac();
		User user = byDevice.get(device);
		if (user == null) {
			user = new User();
			user.id = "u" + (++counter);
			user.name = "Player" + counter;
			byDevice.put(device, user);
			byId.put(user.id, user);
		}
		return Gs.AccessResponse.newBuilder().setUserid(user.id).setUsername(user.name)
				.setXp(user.xp).setMoney(user.money).build();
	}

	/** A song of the asked genre with three other titles of that genre, in random places. */
	Gs.GSGameResponse game(Gs.GSGameRequest req) {
		User user = byId.get(req.getUserid());
		if (user == null || !req.hasType()) return null;
		List<String> titles = new ArrayList<String>();
		Collections.addAll(titles, SONGS[req.getType().getNumber() - 1]);
		Collections.shuffle(titles, random);
		titles = titles.subList(0, 4);
		int song = random.nextInt(4);
		Round round = new Round();
		round.user = user;
		round.type = req.getType();
		round.gametype = req.getGametype();
		String guessid = "g" + (++counter);
		rounds.put(guessid, round);
		Gs.GSGameResponse.Builder res = Gs.GSGameResponse.newBuilder().setGuessid(guessid)
				.setGuess(Gs.Guess.newBuilder().setName1(titles.get(0)).setName2(titles.get(1))
						.setName3(titles.get(2)).setName4(titles.get(3)).setAnswer(titles.get(song))
						.setUri(base + "/songs/" + req.getType().name().toLowerCase() + "/" + guessid + ".mp3"));
		if (req.getGametype() == GameTYPE.CHALLENGE) {
			round.challenge = req.hasChallengeid() ? req.getChallengeid() : "c" + (++counter);
			res.setChallengeid(round.challenge);
			round.seq = req.hasChallengeseq() ? req.getChallengeseq() : 1;
		}
		return res.build();
	}

	/** Practice counts wins and losses per genre; Endless keeps the highest number reached. */
	Gs.GSAResponse result(Gs.GSARequest req) {
		Round round = rounds.remove(req.getGuessid());
		if (round == null || !round.user.id.equals(req.getUserid())) return null;
		// An Endless result counts only for the challenge the round belongs to.
		if (round.gametype == GameTYPE.CHALLENGE && !round.challenge.equals(req.getChallengeid())) return null;
		User user = round.user;
		int genre = round.type.getNumber() - 1;
		boolean win = req.getWintype() == Gs.GuessResult.WIN;
		if (round.gametype == GameTYPE.CHALLENGE) {
			user.high[genre] = Math.max(user.high[genre], round.seq);
		} else if (win) {
			user.win[genre]++;
		} else {
			user.lose[genre]++;
		}
		if (win) {
			user.xp += 10;
			user.money++;
		}
		return Gs.GSAResponse.getDefaultInstance();
	}

	Gs.ChangeProfileResponse change(Gs.ChangeProfileRequest req) {
		User user = byId.get(req.getUserid());
		if (user == null) {
			return Gs.ChangeProfileResponse.newBuilder().setResult(ResponseResult.RR_FAILED).build();
		}
		if (req.hasUsername()) user.name = req.getUsername();
		if (req.hasAvatar()) user.avatar = req.getAvatar().toByteArray();
		return Gs.ChangeProfileResponse.newBuilder().setResult(ResponseResult.RR_SUCCECCED).build();
	}

	/** Every genre in both stats; rank and ratio are counted among this server's users. */
	Gs.GetProfileResponse profile(Gs.GetProfileRequest req) {
		User user = byId.get(req.getUserid());
		if (user == null) {
			return Gs.GetProfileResponse.newBuilder().setResult(ResponseResult.RR_FAILED).build();
		}
		Gs.FreeStat.Builder free = Gs.FreeStat.newBuilder();
		Gs.ChallengeStat.Builder challenge = Gs.ChallengeStat.newBuilder();
		for (MUSICTYPE type : MUSICTYPE.values()) {
			int genre = type.getNumber() - 1;
			free.addTypename(type.name()).addWin(user.win[genre]).addLose(user.lose[genre]);
			int higher = 0, atOrBelow = 0;
			for (User other : byId.values()) {
				if (other.high[genre] > user.high[genre]) higher++;
				else atOrBelow++;
			}
			challenge.addTypename(type.name()).addHighscore(user.high[genre]).addRank(higher + 1)
					.addRatio(100f * atOrBelow / byId.size());
		}
		return Gs.GetProfileResponse.newBuilder().setResult(ResponseResult.RR_SUCCECCED)
				.setXp(user.xp).setUsername(user.name).setMoney(user.money)
				.setStat(Gs.Stat.newBuilder().setFreestat(free).setChallengestat(challenge)).build();
	}

	interface Answer {
		MessageLite answer(InputStream in) throws IOException;
	}

	/** Posts are answered with the message's bytes; no answer is a 404. */
	void serve(String path, Answer answer) {
		server.createContext(path, ex -> {
			MessageLite message = answer.answer(ex.getRequestBody());
			reply(ex, message == null ? null : message.toByteArray());
		});
	}

	static void reply(HttpExchange ex, byte[] body) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}
}
