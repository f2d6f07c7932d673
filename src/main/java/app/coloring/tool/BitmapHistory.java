/*
 * Undo history that stores each pushed canvas state as PNG bytes in a fixed ring of slots, with
 * index at the state now shown. push writes the next slot, overwrites the oldest once the ring is
 * full, and clears the redo run. undo and redo step index back or forward, decode that slot into
 * the single bitmap the history owns, and draw it onto the given canvas.
 */
package app.coloring.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;

/** Ring buffer of PNG-compressed canvas states for undo and redo. */
public class BitmapHistory {
	/**
	 * The one decoded bitmap this history owns. Each decode and each clear recycles it, so callers
	 * must not keep a reference to it.
	 */
	Bitmap current;
	
	byte[][] states;
	/** state is a 0-based number */
	int index = -1;
	/** number of states pushed and not forgotten */
	int count = 0;
	/** number of states undone and not redone */
	int redoCount = 0;
	
	public BitmapHistory(int capacity, int width, int height) {
		states = new byte[capacity][];
	}

	public byte[] compress(Bitmap viewBitmap, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		viewBitmap.compress(format, quality, output);
		return output.toByteArray();
    }

	public Bitmap decode(byte[] compressed) {
    	Bitmap b = null;
    	if(compressed != null){
    		if(current != null) {
    			current.recycle();
    			current = null;
    		}
			current = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
			b = current;
    	}
		return b;
    }

    public void push(Bitmap state) {
        index++;
        if (index >= states.length) {
            index = 0;
        }
        states[index] = compress(state, Bitmap.CompressFormat.PNG, 100);
        if (count < states.length) {
            count++;
        }
        redoCount = 0;
    }

    public boolean undo(Canvas c) {
        // At least two states are needed, because the newest one is the one on screen. With
        // capacity 3 and three pushes, undo moves index from 2 to 1 and then to 0, and a third
        // undo returns false.
        if (count <= 1) {
            return false;
        }
        index--;
        if (index < 0) {
            // Wraps -1 to the last slot; for example, states.length 3 gives index 2.
            index = states.length + index;
        }
        decode(states[index]);
		c.drawBitmap(current, 0, 0, null);
		
        count--;
        redoCount++;
        return true;
    }

    public boolean redo(Canvas c) {
        if (redoCount > 0) {
            index++;
            if (index >= states.length) {
                index = 0;
            }
            decode(states[index]);
    		c.drawBitmap(current, 0, 0, null);
    		
            if (count < states.length) {
                count++;
            }
            redoCount--;
        } else {
            return false;
        }
        return true;
    }

    public void clear() {
    	if(current != null) {
			current.recycle();
			current = null;
		}
    }
}
