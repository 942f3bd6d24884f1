/*
 * Reads a memo stream line by line and passes each line to BoardMemo.addArrangement as two int
 * arrays: the comma-separated arrangement, and the score with the popularity.
 */
package DorneLor.io;

import DorneLor.BoardMemo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the memo, one position a line: "arrangement score popularity", e.g. "0,4,4 400 1".
 */
public class HashReader {
	public static void read(InputStream stream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line;
		while((line = reader.readLine()) != null){
			String[] fields = line.split(" ");
			// A line with fewer than three space-separated fields throws
			// ArrayIndexOutOfBoundsException, and non-integer text throws NumberFormatException.
			BoardMemo.addArrangement(toInts(fields[0].split(",")), toInts(new String[]{fields[1], fields[2]}));
		}
	}
	
	private static int[] toInts(String[] values){
		int[] ints = new int[values.length];
		for(int i = 0; i < values.length; i++){
			ints[i] = Integer.parseInt(values[i]);
		}
		return ints;
	}
}
