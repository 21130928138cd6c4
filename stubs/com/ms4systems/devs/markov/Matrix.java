// Stand-in for the ms4systems class Matrix: a square matrix whose column j holds the transitions out of state j.
package com.ms4systems.devs.markov;

import java.util.Arrays;

public class Matrix {
	private final double[][] m;

	public Matrix(int size) {
		m = new double[size][size];
	}

	public void setColumn(int column, double[] values) {
		for (int row = 0; row < m.length; row++) {
			m[row][column] = values[row];
		}
	}

	public double[][] getM() {
		return m;
	}

	public int getSize() {
		return m.length;
	}

	public void print() {
		for (double[] row : m) {
			System.out.println(Arrays.toString(row));
		}
	}
}
