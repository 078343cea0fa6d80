/*
 * Stores a fixed-size grid of values addressed by column x and row y, held as an array of rows so
 * every access indexes grid[y][x]. Get and set reject out-of-range indices with an
 * IllegalArgumentException, while isWithinBounds lets callers test first; forEach reads cells
 * through get.
 */
package fenmerex.echoes_of_avalon.util;

import com.google.common.base.Preconditions;

public class ObjectGrid2D<T> {
	
	private final Object[][] grid;
	
	public ObjectGrid2D(int width, int height) {
		// Both sizes must be positive, so row zero always exists for getWidth to read.
		Preconditions.checkArgument(width > 0, "Width can not be 0!");
		Preconditions.checkArgument(height > 0, "Height can not be 0!");
		
		this.grid = new Object[height][];
		for (int i = 0; i < this.grid.length; i++)
			this.grid[i] = new Object[width];
	}
	
	public int getHeight() {
		return this.grid.length;
	}
	
	public int getWidth() {
		return this.grid[0].length;
	}
	
	public boolean isWithinBounds(int x, int y) {
		return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight();
	}
	
	@SuppressWarnings("unchecked")
	public T get(int x, int y) {
		Preconditions.checkArgument(x >= 0 && x < this.getWidth(), "x index out of bounds! Expected greater or equal than 0 but less than " + this.getWidth() + ", got: " + x);
		Preconditions.checkArgument(y >= 0 && y < this.getHeight(), "y index out of bounds! Expected greater or equal than 0 but less than " + this.getHeight() + ", got: " + y);
		// The cast is unchecked, but set only stores T or null.
		return (T) this.grid[y][x];
	}
	
	public void set(int x, int y, T value) {
		Preconditions.checkArgument(x >= 0 && x < this.getWidth(), "x index out of bounds! Expected greater or equal than 0 but less than " + this.getWidth() + ", got: " + x);
		Preconditions.checkArgument(y >= 0 && y < this.getHeight(), "y index out of bounds! Expected greater or equal than 0 but less than " + this.getHeight() + ", got: " + y);
		this.grid[y][x] = value;
	}
	
	/**
	 * Visits cells row by row, so a 2x2 grid gives (0,0), (1,0), (0,1), (1,1).
	 */
	public void forEach(ObjectGrid2D.Consumer<T> consumer) {
		for (int y = 0; y < this.getHeight(); y++)
			for (int x = 0; x < this.getWidth(); x++)
				consumer.accept(x, y, this.get(x, y));
	}
	
	@FunctionalInterface
	public interface Consumer<T> {
		
		void accept(int x, int y, T value);
	}
}
