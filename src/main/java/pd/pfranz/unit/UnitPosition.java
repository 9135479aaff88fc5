/*
 * A board location plus a facing letter from ABCDEF, whose index 0 to 5 is the numeric facing used
 * to index direction arrays.
 */
package pd.pfranz.unit;

import pd.pfranz.map.BoardLocation;

public class UnitPosition extends BoardLocation {

	private static final long serialVersionUID = -366642124083129366L;
	/**
	 * Leaves facing at the char zero value.
	 */
	public UnitPosition() {
	}
	
	public UnitPosition(int x, int y, char facing) {
		super(x,y);
		this.facing = facing;
	}
	public UnitPosition(BoardLocation location, char facing) {
		super(location);
		this.facing = facing;
	}
	
	/**
	 * facing must be 0 to 5, since it indexes allFacings.
	 */
	public UnitPosition(BoardLocation location, int facing) {
		super(location);
		this.facing = allFacings[facing];
	}
	public void setFacing(char facing) {
		this.facing = facing;
	}
	
	public char getFacing() {
		return facing;
	}
	
	public int getNumberFacing() {
		return convertFacingToNumber(facing);
	}
	
	/**
	 * Returns -1 for any character outside ABCDEF, including a blank.
	 */
	public static int convertFacingToNumber(char c) {
		return facings.indexOf(c);
	}
	
	char facing;
	
	public static final String facings = "ABCDEF";
	public static final char[] allFacings = new char[]{'A','B','C', 'D','E','F'};
	@Override
	public String toString() {
		return "(" +x + ","+y + ") facing = " + facing;
	}

}
