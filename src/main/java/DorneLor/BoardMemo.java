/*
 * Memoises decided positions in a static map. Each key is a board flattened and comma-joined, and
 * each value is a [score, popularity] pair. Which way round a board is stored records the winning
 * side: as it stands for NORTH, rotated for SOUTH. Lookups try both orientations. Load and save go
 * through HashReader and HashWriter, using the path in runtime.memo_source.
 */
package DorneLor;

import DorneLor.io.HashReader;
import DorneLor.io.HashWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BoardMemo {
	private static final int SCORE = 0;
	private static final int POPULARITY = 1;
	/**
	 * LinkedHashMap keeps first-insertion order, and re-putting an existing key keeps its place.
	 */
	private static Map<String, int[]> arrangements = new LinkedHashMap<String, int[]>();
	
	/**
	 * For example, {3, 0, 4} becomes "3,0,4"; an empty array gives an empty key.
	 */
	private static String getArrangementString(int[] arrangement){
		if(arrangement.length == 0)
			return "";
		
		StringBuilder builder = new StringBuilder();
		builder.append(arrangement[0]);
		for(int i = 1; i < arrangement.length; i++){
			builder.append(",");
			builder.append(arrangement[i]);
		}
		return builder.toString();
	}
	
	/**
	 * The arrangement key followed by each data value after a space, e.g. "3,0,4 400 2".
	 */
	private static String getMemoString(int[] arrangement){
		StringBuilder builder = new StringBuilder();
		builder.append(getArrangementString(arrangement));
		for(Integer value : getArrangementData(arrangement)){
			builder.append(" ");
			builder.append(value.toString());
		}
		return builder.toString();
	}
	
	/**
	 * Layout is [north store, north holes 1..n, south holes n down to 1, south store], 2n+2
	 * entries. With n = 7 there are 16 entries, and index 8 holds south hole 7.
	 */
	public static int[] getBoardArrangement(Board board){
		int numberOfHoles = board.getNoOfHoles();
		int[] arrangement = new int[1 + 2 * numberOfHoles + 1];
		arrangement[0] = board.getSeedsInStore(Side.NORTH);
		for(int i = 1; i <= numberOfHoles; i++){
			arrangement[i] = board.getSeeds(Side.NORTH, i);
		}
		for(int i = numberOfHoles + 1; i < arrangement.length - 1; i++){
			int offset = i - numberOfHoles;
			arrangement[i] = board.getSeeds(Side.SOUTH, numberOfHoles - offset + 1);
		}
		arrangement[arrangement.length - 1] = board.getSeedsInStore(Side.SOUTH);
		
		return arrangement;
	}
	/**
	 * Works in place and returns the same array. It swaps the two stores and exchanges slot i with
	 * slot i+n, so with n = 7 slot 1 trades with slot 8.
	 */
	public static int[] getRotatedBoardArrangement(int[] arrangement){
		int endStore = arrangement[0];
		arrangement[0] = arrangement[arrangement.length - 1];
		arrangement[arrangement.length - 1] = endStore;
		
		int numberOfHoles = (arrangement.length - 1) / 2;
		
		for(int i = 1; i <= numberOfHoles; i++){
			int temp = arrangement[i];
			arrangement[i] = arrangement[i + numberOfHoles];
			arrangement[i + numberOfHoles] = temp;
		}
		
		return arrangement;
	}
	
	public static int[] createBoardData(int score){
		int[] data = new int[2];
		data[SCORE] = score;
		data[POPULARITY] = 1;
		return data;
	}
	
	/**
	 * Returns the data previously held under that key, or null.
	 */
	public static int[] addArrangement(int[] arrangement, int[] data){
		return BoardMemo.arrangements.put(getArrangementString(arrangement), data);
	}
	
	private static boolean containsArrangement(int[] arrangement){
		if(arrangement == null)
			return false;
		return BoardMemo.arrangements.containsKey(getArrangementString(arrangement));
	}
	private static int[] getArrangementData(int[] arrangement){
		return BoardMemo.arrangements.get(getArrangementString(arrangement));
	}
	
	/**
	 * The data is stored as it stands for a NORTH win and under the rotated arrangement otherwise.
	 */
	public static int[] addArrangement(Board board, Side side, int score){
		int[] arrangement = getBoardArrangement(board);
		int[] data = createBoardData(score);
		
		if(side == Side.NORTH){
			return addArrangement(arrangement, data);
		}else{
			return addArrangement(getRotatedBoardArrangement(arrangement), data);
		}
	}
	/**
	 * The sign picks the side and only the magnitude is kept. +400 is stored rotated as 400, -400
	 * is stored unrotated as 400, and 0 falls to NORTH.
	 */
	public static int[] addArrangement(Board board, int score){
		/* Default for north */
		Side side = Side.NORTH;
		
		/* South if score is greater than 0 */
		if(score > 0){
			side = Side.SOUTH;
		}
		
		return BoardMemo.addArrangement(board, side, Math.abs(score));
	}
	
	/**
	 * The same array is rotated in place between the two checks. If both orientations are present,
	 * NORTH is reported because it is checked first.
	 */
	public static Side getWinningSide(Board board){
		int[] arrangement = getBoardArrangement(board);
		if(containsArrangement(arrangement))
			return Side.NORTH;
		if(containsArrangement(getRotatedBoardArrangement(arrangement)))
			return Side.SOUTH;
		return null;
	}
	/**
	 * Expects an arrangement already in the memo, since it indexes the looked-up data directly.
	 */
	public static Integer getScore(int[] arrangement){
		return getArrangementData(arrangement)[SCORE];
	}
	public static Integer getScore(Board board){
		return getScore(getMemoArrangement(board));
	}
	
	/**
	 * Turns the stored magnitude back into SOUTH-positive form. 400 stored unrotated gives -400,
	 * and stored rotated gives +400.
	 */
	public static Integer getNormalisedScore(Board board){
		Side side = getWinningSide(board);
		Integer value = getScore(board);
		if(side == Side.NORTH)
			value *= -1;
		return value;
	}
	
	public static void resetMemo(){
		arrangements = new LinkedHashMap<String, int[]>();
	}
	
	public static Integer getPopularity(int[] arrangement){
		if(containsArrangement(arrangement)){
			return getArrangementData(arrangement)[POPULARITY];
		}
		return null;
	}
	/**
	 * The data array is changed in place; the put only re-stores the same object under its key.
	 */
	public static void incrementPopularity(int[] arrangement){
		if(containsArrangement(arrangement)){
			int[] data = getArrangementData(arrangement);
			data[POPULARITY]++;
			addArrangement(arrangement, data);
		}
	}
	public static Integer getPopularity(Board board){
		return getPopularity(getMemoArrangement(board));
	}
	/**
	 * Returns whichever orientation is present, checking the unrotated one first, or null when
	 * neither is.
	 */
	public static int[] getMemoArrangement(Board board){
		int[] arrangement = getBoardArrangement(board);
		if(containsArrangement(arrangement))
			return arrangement;
		arrangement = getRotatedBoardArrangement(arrangement);
		if(containsArrangement(arrangement))
			return arrangement;
		return null;
	}
	/**
	 * Each call also bumps the popularity of a matching entry, so a lookup changes the memo. A
	 * miss passes null, which containsArrangement ignores.
	 */
	public static boolean contains(Board board){
		incrementPopularity(getMemoArrangement(board));
		return getMemoArrangement(board) != null;
	}
	
	public static Set<Map.Entry<String, int[]>> getArrangements(){
		return arrangements.entrySet();
	}

	/**
	 * An IOException is only printed, leaving the memo as it was.
	 */
	public static void load() {
		try{
			String source = System.getProperty("runtime.memo_source", null);
			InputStream stream = source == null ? 
					BoardMemo.class.getClassLoader().getResourceAsStream("memo.txt"):
					new FileInputStream(source);
					
			HashReader.read(stream);
			stream.close();
		}catch(IOException e){
			System.err.println(e);
		}
	}

	/**
	 * Writes only when runtime.memo_source is set, to the same path load reads from.
	 */
	public static void save() {
		try{
			String outputFile = System.getProperty("runtime.memo_source", null);
			if(outputFile != null){
				OutputStream stream = new FileOutputStream(outputFile); 
				HashWriter.save(stream);
				stream.close();
			}
		}catch(IOException e){
			System.err.println(e);
		}
	}
}
