package org.belnebex.textrt.proc.SMP;

/**
 * Numbers the cells above the diagonal of an n x n matrix, that is the pairs
 * row &lt; col of n items, from 1 to n(n-1)/2, column by column.
 */
public class UptriangularMatrix {

	/**
	 * @param range number of cells, n(n-1)/2; numbering column by column, a cell's
	 * position does not depend on it
	 */
	public UptriangularMatrix(int range) {
	}

	/**
	 * @param i cell number, from 1 to the range
	 * @return the cell of the number
	 */
	public Cell getPosition(int i) {
		// Cell numbers become zero-based here. A long keeps the products below within range for
		// large columns.
		long k = i - 1;
		// column c holds the cells c(c-1)/2 to c(c+1)/2 - 1
		int col = (int) ((1 + Math.sqrt(1 + 8.0 * k)) / 2);
		while ((long) col * (col - 1) / 2 > k)
			col--;
		while ((long) col * (col + 1) / 2 <= k)
			col++;
		// Example: i = 4 gives k = 3. Column 3 starts at cell 3, so the cell is row 0, col 3.
		return new Cell((int) (k - (long) col * (col - 1) / 2), col);
	}

	public static class Cell {
		public int row;
		public int col;

		public Cell(int row, int col) {
			this.row = row;
			this.col = col;
		}
	}
}
