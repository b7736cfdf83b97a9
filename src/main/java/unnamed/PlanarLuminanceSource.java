/*
 * Holds an 8-bit luminance plane, row-major with dataWidth pixels per row, and exposes a window of
 * it as a LuminanceSource. The data is either an existing array with a crop rectangle or is built
 * from ARGB ints. Crops share the same array and only move left and top, so getRow and getMatrix
 * index through those offsets.
 */
package unnamed;

import com.google.zxing.*;

/**
 * 保存灰度亮度数据的 LuminanceSource，可由 ARGB 像素生成，支持不复制底层数据的裁剪。
 */
public final class PlanarLuminanceSource extends LuminanceSource {

	public final byte []data;
	public final int dataWidth;
	public final int dataHeight;
	public final int left;
	public final int top;

	public PlanarLuminanceSource(byte []data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
		super(width, height);

		// The crop must fit: left + width may not exceed dataWidth, and top + height may not
		// exceed dataHeight.
		if (width + left > dataWidth || height + top > dataHeight) {
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		}

		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
	}
	
	public PlanarLuminanceSource(int width, int height, int pixels[]) {
		super(width, height);
		dataWidth = width;
		dataHeight = height;
		this.left = 0;
		this.top = 0;
		data = new byte[width*height];
		int yuv;
		int k;
		for (k = 0; k < data.length; k++) {
			// Shifting right by 7 and masking with 0x1FE yields twice the green byte, so the sum
			// is R + 2G + B; white gives (255 + 510 + 255) / 4 = 255.
			yuv = pixels[k];
			// 亮度近似为 (R + 2G + B) / 4
			data[k]=(byte)(((((yuv>>16)&0x00FF)+((yuv>>7)&0x01FE)+(yuv&0x00FF))/4));
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Rows are located through the full data width, offset by the crop origin.
		int offset = (y + top) * dataWidth + left;
		System.arraycopy(data, offset, row, 0, width);
		return row;
	}

	@Override
	public byte [] getMatrix() {
		int width = getWidth();
		int height = getHeight();

		// An uncropped source returns its own array, not a copy, so writes by the caller change
		// this source.
		if (width == dataWidth && height == dataHeight) {
			return data;
		}

		int area = width * height;
		byte []matrix = new byte[area];
		int inputOffset = top * dataWidth + left;
		
		int y=0;
		// A full-width crop is one contiguous block and needs only a single copy.
		if (width == dataWidth) {
			System.arraycopy(data, inputOffset, matrix, 0, area);
			return matrix;
		}
		for (y = 0;y< height; y++) {
			int outputOffset = y * width;
			System.arraycopy(data, inputOffset, matrix, outputOffset, width);
			inputOffset += dataWidth;
		}
		return matrix;
	}

	@Override
	public boolean isCropSupported() {
		return true;
	}

	@Override
	public LuminanceSource crop(int left, int top, int width, int height) {
		// Offsets are relative to this crop, so nested crops add up and still share the same data.
		return new PlanarLuminanceSource(data, dataWidth,dataHeight, this.left + left, this.top + top, width, height);
	}
}
