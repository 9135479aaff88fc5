/*
 * Computes one step for a seeking weapon at unit toward target on a hex board, returning the next
 * position and facing. The main overload ranks the six adjacent hexes by their range to the target
 * and removes directions that a rule forbids. It then narrows any tie through a fixed chain of
 * fallbacks (facing preference, tendencies, target facing, a probe point further out, straight
 * ahead) until one hex remains. createUnitPosition turns that hex and direction into a
 * UnitPosition, possibly keeping the unit in its original hex. MovementConfiguration carries the
 * tendencies and rules, and main runs sample cases through testMovement.
 */
package pd.pfranz.unit;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.util.HexMapUtil;

public class MovementUtil {

	/**
	 * Move-type markers; the main overload derives one by comparing the previous and current
	 * positions, and UNMOVED is never assigned there.
	 */
	static final char UNMOVED = 'U';
	static final char TURNED = 'T';
	static final char STRAIGHT = 'S';
	static final char SLIPPED = 'L';

	private MovementUtil() {

		// Don't allow construction
	}

	/**
	 * Shared default used by the shorter overloads and main: no tendencies, het allowed, hex kept
	 * on a het. It has setters and is static, so a change affects every caller.
	 */
	static final MovementConfiguration defaultConf = new MovementConfiguration(' ', ' ', true, false);

	/**
	 * Same as the full overload with no previous position and defaultConf.
	 */
	public static UnitPosition getSeekingWeaponMove(UnitPosition unit, UnitPosition target, BoardLocation location,
			boolean useFacingHex) {

		return getSeekingWeaponMove(null, unit, target, location, useFacingHex);
	}

	public static UnitPosition getSeekingWeaponMove(UnitPosition previous, UnitPosition unit, UnitPosition target,
			BoardLocation location, boolean useFacingHex) {
		return getSeekingWeaponMove(previous, unit, target, location, useFacingHex, defaultConf);
	}

	public static UnitPosition getSeekingWeaponMove(UnitPosition previous, UnitPosition unit, UnitPosition target,
			BoardLocation location, boolean useFacingHex, MovementConfiguration configuration) {
		if (HexMapUtil.range(unit, target) == 0) {
			// Already in range, do nothing
			return unit;
		}

		// Index i of the adjacent hexes is treated as the hex in direction allFacings[i]
		// throughout; entries of options are nulled as directions are ruled out.
		BoardLocation[] options = HexMapUtil.getAdjacentHexes(unit);
		// untouched copy used to look up the facing of the chosen hex
		BoardLocation[] originalHexes = HexMapUtil.getAdjacentHexes(unit);
		int[] distances = new int[options.length];

		// minDistance is the smallest range over all six neighbours, taken before any are removed,
		// so it may belong only to hexes removed later.
		int minDistance = Integer.MAX_VALUE;
		BoardLocation chosen = null;
		char newFacing = ' ';
		String blocked = "";
		for (int i = 0; i < options.length; i++) {
			distances[i] = HexMapUtil.range(options[i], target);
			if (distances[i] < minDistance) {
				minDistance = distances[i];
			}
		}

		// Preselecting the forward hex makes the later fallback stages skip, since they run only
		// while chosen is null; only a single best hex found below replaces it.
		if (useFacingHex) {
			chosen = options[unit.getNumberFacing()];
		}

		// blocked lists the three directions two to four places after the current facing in
		// ABCDEF, wrapping round; e.g. facing B (index 1) blocks indices 3, 4, 5, i.e. D, E, F.
		// Any other facing character leaves blocked empty.
		switch (unit.getFacing()) {
		case 'A':
			blocked = "CDE";
			break;
		case 'B':
			blocked = "DEF";
			break;
		case 'C':
			blocked = "EFA";
			break;
		case 'D':
			blocked = "FAB";
			break;
		case 'E':
			blocked = "ABC";
			break;
		case 'F':
			blocked = "BCD";
			break;
		}
		if (!configuration.isAllowedToHet()) {
			// remove any options that would cause a het
			for (int i = 0; i < UnitPosition.allFacings.length; i++) {
				if (blocked.indexOf(UnitPosition.allFacings[i]) >= 0) {
					options[i] = null;
				}
			}
		}

		// Counts surviving options at the best range.
		int count = 0;
		for (int i = 0; i < options.length; i++) {
			if (distances[i] == minDistance && options[i] != null) {
				count++;
			}
		}
		if (count == 0) {
			// no hexes available for this range so look at a greater range
			// (this can happen since we did the facing check above)
			minDistance = Integer.MAX_VALUE;
			for (int i = 0; i < options.length; i++) {
				if (distances[i] < minDistance && options[i] != null) {
					minDistance = distances[i];
				}
			}
			for (int i = 0; i < options.length; i++) {
				if (distances[i] == minDistance && options[i] != null) {
					count++;
				}
			}
		}
		// With hets allowed and a tie, blocked directions are dropped only if at least one tied
		// direction is not blocked, so a tie made solely of blocked directions is kept.
		if (count > 1 && configuration.isAllowedToHet()) {
			// still more than one potential target
			// do any of them have the correct facing?
			int countFacing = 0;
			for (int i = 0; i < options.length; i++) {
				if (distances[i] == minDistance && options[i] != null) {
					if (blocked.indexOf(UnitPosition.allFacings[i]) < 0) {
						countFacing++;
					}
				}
			}
			if (countFacing > 0) {
				for (int i = 0; i < UnitPosition.allFacings.length; i++) {
					if (blocked.indexOf(UnitPosition.allFacings[i]) >= 0) {
						options[i] = null;
					}
				}
				// recalculate
				count = 0;
				for (int i = 0; i < options.length; i++) {
					if (distances[i] == minDistance && options[i] != null) {
						count++;

					}
				}
			}
		}

		// Discards every option not at minDistance; when exactly one remains it is taken,
		// replacing any preselected forward hex.
		for (int i = 0; i < options.length; i++) {
			if (distances[i] == minDistance) {
				if (count == 1) {
					if (options[i] != null) {
						chosen = options[i];
					}
				}
			} else {
				options[i] = null;
			}
		}
		// Runs only when both tendencies are set; with no previous position moveType stays blank
		// and neither branch picks anything. A slip follows the movement tendency, a straight move
		// follows the slip tendency, and either keeps the unit's facing.
		if (configuration.getMovementTendency() != ' ' && configuration.getSlipTendency() != ' ' && chosen == null) {
			// we have to make a decision of move type
			char moveType = ' ';
			if (previous != null) {
				if (unit.getFacing() != previous.getFacing()) {
					// turned
					moveType = TURNED;
				} else {
					// straight?
					BoardLocation forward = HexMapUtil.moveOne(previous, previous.getFacing());
					if (forward != null && forward.equals(unit)) {
						// straight
						moveType = STRAIGHT;
					} else {
						// slipped
						moveType = SLIPPED;
					}
				}
			}
			if (moveType == SLIPPED) {
				int index = UnitPosition.convertFacingToNumber(configuration.getMovementTendency());
				if (options[index] != null) {
					chosen = options[index];
					newFacing = unit.getFacing();
				}
			} else if (moveType == STRAIGHT)

			{
				int index = UnitPosition.convertFacingToNumber(configuration.getSlipTendency());
				if (options[index] != null) {
					chosen = options[index];
					newFacing = unit.getFacing();
				}
			}
		}
		// The tendency or target facing must be one of A to F here, because its index goes
		// straight into options. If that direction was removed, the two neighbouring directions
		// are tried: index 0 tries 1, then 5.
		if (chosen == null) {
			int index;
			if (configuration.getMovementTendency() != ' ') {
				index = UnitPosition.convertFacingToNumber(configuration.getMovementTendency());
			} else {
				// no tendency, so follow the target's facing
				index = UnitPosition.convertFacingToNumber(target.getFacing());
			}

			if (options[index] != null) {
				chosen = options[index];

				// A blocked direction leaves newFacing blank, so the facing is later taken from
				// the chosen hex's direction and createUnitPosition decides whether the hex
				// actually changes.
				if (blocked.indexOf(UnitPosition.allFacings[index]) >= 0) {
					// must change position
					newFacing = ' ';
				} else {
					newFacing = unit.getFacing();
				}
			} else {

				// Attempt to pick one of the neighbouring directions
				int neighbour = (index + 1) % HexMapUtil.NUM_OF_FACINGS;
				if (options[neighbour] != null) {
					chosen = options[neighbour];
				} else {
					neighbour = (index - 1 + HexMapUtil.NUM_OF_FACINGS) % HexMapUtil.NUM_OF_FACINGS;
					if (options[neighbour] != null) {
						chosen = options[neighbour];
					}
				}
			}
		}
		// The remaining options are the survivors at minDistance; none is an error, and exactly
		// one is taken as is.
		if (chosen == null) {
			int remaining = 0;
			for (int i = 0; i < options.length; i++) {
				if (options[i] != null) {
					remaining++;
				}
			}
			if (remaining == 0) {
				throw new IllegalStateException("There are no options!");
			} else if (remaining == 1) {
				for (int i = 0; i < options.length; i++) {
					if (options[i] != null) {
						chosen = options[i];
					}
				}
			} else {
				// Add another level of range to break the tie
				BoardLocation step = target;
				int tries = 0;
				while (chosen == null) {
					if (tries >= 43) {
						break;
					}
					tries++;
					step = HexMapUtil.moveOne(step, target.getNumberFacing());

					int firstRange = -1, secondRange = -1;
					for (int i = 0; i < options.length; i++) {
						if (options[i] != null) {
							int range = HexMapUtil.range(options[i], step);
							if (firstRange == -1) {
								firstRange = range;
							} else {
								secondRange = range;
							}
						}
					}
					if (firstRange != secondRange) {
						int min = Math.min(firstRange, secondRange);
						for (int j = 0; j < options.length; j++) {
							if (options[j] != null && HexMapUtil.range(options[j], step) == min) {
								chosen = options[j];
							}
						}
					}
				}
			}
		}
		if (chosen == null) {
			// still no location found so just go straight forward
			BoardLocation forward = HexMapUtil.moveOne(unit, unit.getNumberFacing());
			for (int i = 0; i < options.length; i++) {
				if (forward.equals(options[i])) {
					chosen = forward;
					break;
				}
			}

		}

		if (chosen == null) {
			throw new IllegalStateException("Somehow the new location was not found!");
		}
		// A blank newFacing means the facing becomes the direction of the chosen hex, looked up in
		// the unfiltered originalHexes because options has been nulled out.
		if (newFacing == ' ') {
			for (int i = 0; i < originalHexes.length; i++) {
				if (chosen.equals(originalHexes[i])) {
					return createUnitPosition(unit, chosen, i, configuration);

				}
			}
			return null;
		}
		return createUnitPosition(unit, chosen,
				UnitPosition.convertFacingToNumber(newFacing), configuration);
	}

	/**
	 * With changeHexOnHet the unit always moves to location. Otherwise a new facing inside the
	 * blocked set of the old facing (the same two-to-four-places rule) keeps the unit in its old
	 * hex and only turns it: (9,9) facing A given facing D stays at (9,9) facing D.
	 */
	static UnitPosition createUnitPosition(UnitPosition position, BoardLocation location, int numberFacing,
			MovementConfiguration configuration) {
		if (configuration.isChangeHexOnHet()) {
			// hex changes are allowed on a het
			return new UnitPosition(location, numberFacing);
		}
		String blocked = "";
		char newFacing = UnitPosition.allFacings[numberFacing];
		switch (position.getFacing()) {
		case 'A':
			blocked = "CDE";
			break;
		case 'B':
			blocked = "DEF";
			break;
		case 'C':
			blocked = "EFA";
			break;
		case 'D':
			blocked = "FAB";
			break;
		case 'E':
			blocked = "ABC";
			break;
		case 'F':
			blocked = "BCD";
			break;
		}
		if (blocked.indexOf(newFacing) >= 0) {
			// attempted het, make original hex
			return new UnitPosition(new BoardLocation(position.x, position.y), numberFacing);
		}
		// no het
		return new UnitPosition(location, numberFacing);
	}

	/**
	 * Options for getSeekingWeaponMove; a blank tendency character means no tendency.
	 */
	public static class MovementConfiguration {

		public MovementConfiguration(char movementTendency, char slipTendency, boolean allowedToHet,
				boolean changeHexOnHet) {
			this.movementTendency = movementTendency;
			this.slipTendency = slipTendency;
			this.allowedToHet = allowedToHet;
			this.changeHexOnHet = changeHexOnHet;
		}

		public char getMovementTendency() {
			return movementTendency;
		}

		public void setMovementTendency(char movementTendency) {
			this.movementTendency = movementTendency;
		}

		public char getSlipTendency() {
			return slipTendency;
		}

		public void setSlipTendency(char slipTendency) {
			this.slipTendency = slipTendency;
		}

		public boolean isAllowedToHet() {
			return allowedToHet;
		}

		public void setAllowedToHet(boolean allowedToHet) {
			this.allowedToHet = allowedToHet;
		}

		public boolean isChangeHexOnHet() {
			return changeHexOnHet;
		}

		public void setChangeHexOnHet(boolean changeHexOnHet) {
			this.changeHexOnHet = changeHexOnHet;
		}
		private char movementTendency;
		private char slipTendency;
		private boolean allowedToHet;
		private boolean changeHexOnHet;
	}
	/**
	 * Runs one move with no previous position, useFacingHex off and a fixed board location. It
	 * prints a line on a mismatch and returns whether the result equals expected.
	 */
	public static boolean testMovement(UnitPosition unit, UnitPosition target, MovementConfiguration configuration,
			UnitPosition expected) {
		
		UnitPosition seekingWeaponMove = MovementUtil.getSeekingWeaponMove(null, unit, target, new BoardLocation(42, 30),
				false, configuration);
		if (!seekingWeaponMove.equals(expected)) {
			System.out.println("Failed: unit = " + unit + " target = " + target + " moveTo = " + seekingWeaponMove
					+ " (Expected: " + expected + ")");
			
			return false;
		}
		return true;
	}
	/**
	 * Runs the sample cases; failures are only printed, and any throwable is caught and its stack
	 * trace printed.
	 */
	public static void main(String[] args) {
		try {
			MovementConfiguration configuration = new MovementConfiguration(' ', ' ', false, false);
			
			testMovement(new UnitPosition(9, 9, 'B'), new UnitPosition(11, 11, 'A'), defaultConf,
					new UnitPosition(10, 9, 'C'));

			testMovement(new UnitPosition(9, 9, 'A'), new UnitPosition(11, 11, 'D'), defaultConf,
					new UnitPosition(9, 9, 'D'));
			testMovement(new UnitPosition(9, 9, 'A'), new UnitPosition(11, 11, 'D'), configuration,
					new UnitPosition(10, 8, 'B'));
			testMovement(new UnitPosition(9, 9, 'A'), new UnitPosition(2, 2, 'C'), defaultConf,
					new UnitPosition(9, 8, 'A'));
			testMovement(new UnitPosition(9, 9, 'A'), new UnitPosition(9, 11, 'D'), defaultConf,
					new UnitPosition(9, 9, 'D'));
			testMovement(new UnitPosition(9, 9, 'A'), new UnitPosition(9, 11, 'B'), defaultConf,
					new UnitPosition(9, 9, 'D'));
			testMovement(new UnitPosition(42, 5, 'A'), new UnitPosition(42, 9, 'B'), defaultConf,
					new UnitPosition(42, 5, 'D'));

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
