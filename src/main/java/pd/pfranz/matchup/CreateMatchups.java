/*
 * Reads "player,ship" lines from an input file, pairs the players at random and writes one line
 * per pairing to the output file. Each output line has the form
 * "1.<round>,player,ship,opponent,ship, ,0". A player is matched against an opponent with a
 * different ship when one remains. Two ships count as the same when they share a three-character
 * prefix, as decided by sameShip.
 */
package pd.pfranz.matchup;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

public class CreateMatchups {
	/**
	 * args[0] is the input path and args[1] the output path. A missing argument throws, and the
	 * exception is caught and its stack trace printed.
	 */
	public static void main(String args[]) {
		CreateMatchups cm = new CreateMatchups();
		try {
			cm.create(args[0], args[1]);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void create(String in, String out) throws IOException {
		String aLine;
		DataInputStream br = new DataInputStream(new BufferedInputStream(
				new FileInputStream(in)));
		PrintWriter writer = new PrintWriter(new FileWriter(out));
		ArrayList players = new ArrayList();
		Random rand = new Random();
		int round = 1;
		try {
			while ((aLine = br.readLine()) != null) {
				// Splits at the first comma. A line with no comma makes indexOf return -1, and
				// substring then throws.
				int index = aLine.indexOf(',');
				String player = aLine.substring(0, index);
				String ship = aLine.substring(index + 1);
				players.add(new PlayerShip(player, ship));
			}
			while (players.size() > 0) {
				boolean fightAgainstSameShip = true;
				// Computed over the whole remaining list, before the current player is removed.
				// When every ship matches, any opponent is accepted.
				boolean allSame = allSameShip(players);
				int opponent = -1;
				int me = rand.nextInt(players.size());
				PlayerShip myPlayerShip = (PlayerShip) players.get(me);
				PlayerShip opponentPlayerShip = null;
				// With an odd player count the last player is left alone here. An error is
				// printed, and the finally block still writes out the pairings made so far.
				players.remove(me);
				if (players.isEmpty()) {
					System.err.println("Error Odd number of players");
					return;
				}
				// prefer an opponent with a different ship unless all remaining ships are the same
				while (fightAgainstSameShip) {
					opponent = rand.nextInt(players.size());
					opponentPlayerShip = (PlayerShip) players.get(opponent);
					fightAgainstSameShip = opponentPlayerShip.sameShip(myPlayerShip.getShip());
					if (fightAgainstSameShip) {
						if (allSame)
							fightAgainstSameShip = false;
					}
				}
				if (opponent < 0) {
					System.err.println("Error Odd number of players");
					return;
				}
				players.remove(opponent);
				writer.print("1.");
				// round goes up once per pairing, so the lines are numbered 1.1, 1.2 and so on.
				writer.print(round++);
				writer.print(",");
				writer.print(myPlayerShip.getPlayer());
				writer.print(",");
				writer.print(myPlayerShip.getShip());
				writer.print(",");
				writer.print(opponentPlayerShip.getPlayer());
				writer.print(",");
				writer.print(opponentPlayerShip.getShip());
				writer.println(", ,0");
			}
		} finally {
			// Runs on a normal finish and on the early returns alike, so the pairings already
			// printed are flushed to the file.
			try {
				br.close();
				writer.flush();
				writer.close();
			} catch (IOException ie) {
			}
		}
	}

	private boolean allSameShip(ArrayList players) {
		if (players.size() == 0)
			return true;
		PlayerShip source = (PlayerShip) players.get(0);
		for (int count = 1; count < players.size(); count++) {
			PlayerShip ship = (PlayerShip) players.get(count);
			if (!source.sameShip(ship.getShip())) {
				return false;
			}
		}
		return true;
	}

	public static class PlayerShip {
		String player;
		String ship;

		public PlayerShip(String p, String s) {
			player = p;
			ship = s;
		}

		public String getPlayer() {
			return player;
		}

		public String getShip() {
			return ship;
		}

		/**
		 * Takes the first three characters of the other ship and tests them as a prefix of this
		 * ship. For example, "Destroyer" and "Destiny" share "Des" and so match. A ship name
		 * shorter than three characters throws.
		 */
		public boolean sameShip(String anotherShip) {
			String mySubName = anotherShip.substring(0, 3);
			return ship.startsWith(mySubName);
		}
	}
}
