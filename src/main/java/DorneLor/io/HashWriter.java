package DorneLor.io;

import DorneLor.BoardMemo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Writes the memo in the order of its entries, in the format HashReader reads.
 */
public class HashWriter {
	public static void save(OutputStream stream) throws IOException {
		Writer writer = new OutputStreamWriter(stream);
		for(Map.Entry<String, int[]> entry : BoardMemo.getArrangements()){
			writer.write(entry.getKey());
			for(int value : entry.getValue()){
				writer.write(" " + value);
			}
			writer.write("\n");
		}
		writer.flush();
	}
}
