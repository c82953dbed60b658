package com.fenvatix.artofearthify.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A bitmap font for text drawn by blits. A text is a boolean[character][row][column] array; each
 * glyph is rasterised once from the monospace system font.
 */
public class CharacterData {
    // A glyph has 7 rows above the baseline and 1 below, 5 columns and 1 spacing column.
    private static final int ROWS = 8;
    private static final int COLUMNS = 5;
    // Pixels per glyph cell when rasterising; a cell is set when 40% of it is covered.
    private static final int SCALE = 12;
    private static final HashMap<Character, boolean[][]> GLYPHS = new HashMap<>();

    public static final boolean[][][] LOADING = parseStringToCharData("LOADING", true);

    /**
     * Monospaced text gives every character a full cell; otherwise each glyph is cut to its ink
     * (a space keeps 2 columns) plus one spacing column.
     */
    public static boolean[][][] parseStringToCharData(String text, boolean monospaced) {
        boolean[][][] data = new boolean[text.length()][][];
        for (int i = 0; i < data.length; i++) {
            boolean[][] glyph = glyph(text.charAt(i));
            data[i] = monospaced ? glyph : trim(glyph);
        }
        return data;
    }

    /**
     * Wraps the upper-cased trace into lines that fit the frame buffer at size 3 from x = 3.
     */
    public static boolean[][][][] parseStackTraceStringToCharData(String trace, int fbWidth) {
        int perLine = Math.max(1, (fbWidth - 3) / 3 / (COLUMNS + 1));
        ArrayList<boolean[][][]> lines = new ArrayList<>();
        for (String line : trace.toUpperCase(Locale.US).replace("\t", "    ").split("\r?\n")) {
            int start = 0;
            do {
                lines.add(parseStringToCharData(line.substring(start, Math.min(line.length(), start + perLine)), true));
                start += perLine;
            } while (start < line.length());
        }
        return lines.toArray(new boolean[0][][][]);
    }

    /**
     * The width in font units (at least 1).
     */
    public static int width(boolean[][][] data) {
        int width = 0;
        for (boolean[][] glyph : data) width += glyph[0].length;
        return Math.max(1, width);
    }

    public static int height() {
        return ROWS;
    }

    /**
     * Draws the text with its top left corner at x, y, one font unit being size pixels: one blit of
     * brightness per run of set cells in a row. With the text shader setting on, the blits use
     * the text shader. A faded line (a log line: line counts from the first of lines, or back from
     * the end when negative) gets more transparent the older it is.
     */
    public static void blitText(boolean[][][] data, FrameBuffer frameBuffer, Texture brightness, Texture transparent, GLSLShader textShader, Settings settings, int x, int y, int size, RGBColor color, boolean additive, long lines, int line, boolean fade) {
        int transparency = -1;
        if (fade) {
            long age = (line < 0) ? -line - 1 : lines - 1 - line;
            if (age > 0) transparency = (int) Math.max(1, 15 - age);
        }
        if (settings.renderer_enable_text_shader) frameBuffer.setBlittingShader(textShader);
        for (boolean[][] glyph : data) {
            for (int row = 0; row < glyph.length; row++) {
                int column = 0;
                while (column < glyph[row].length) {
                    if (!glyph[row][column]) {
                        column++;
                        continue;
                    }
                    int start = column;
                    while (column < glyph[row].length && glyph[row][column]) column++;
                    frameBuffer.blit(brightness, 0f, 0f, x + start * size, y + row * size, 2f, 2f, (column - start) * size, size, transparency, additive, color);
                }
            }
            x += glyph[0].length * size;
        }
        if (settings.renderer_enable_text_shader) {
            // A last blit with the shader still set, as the renderer does after shader blits.
            frameBuffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
            frameBuffer.setBlittingShader(null);
        }
    }

    // Rasterises a character at SCALE pixels per cell and reduces it to the glyph grid.
    private static synchronized boolean[][] glyph(char character) {
        boolean[][] glyph = GLYPHS.get(character);
        if (glyph != null) return glyph;
        Bitmap bitmap = Bitmap.createBitmap(COLUMNS * SCALE, ROWS * SCALE, Bitmap.Config.ALPHA_8);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.MONOSPACE);
        // Capitals (about 0.73 of the text size) fill the 7 rows above the baseline.
        paint.setTextSize(7 * SCALE / 0.73f);
        String text = String.valueOf(character);
        new Canvas(bitmap).drawText(text, (COLUMNS * SCALE - paint.measureText(text)) / 2f, 7 * SCALE, paint);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        glyph = new boolean[ROWS][COLUMNS + 1];
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int coverage = 0;
                for (int py = row * SCALE; py < (row + 1) * SCALE; py++)
                    for (int px = column * SCALE; px < (column + 1) * SCALE; px++)
                        coverage += Color.alpha(pixels[py * COLUMNS * SCALE + px]);
                glyph[row][column] = coverage * 10 >= 4 * 255 * SCALE * SCALE;
            }
        }
        GLYPHS.put(character, glyph);
        return glyph;
    }

    // The glyph's inked columns plus one spacing column.
    private static boolean[][] trim(boolean[][] glyph) {
        int first = COLUMNS;
        int last = -1;
        for (boolean[] row : glyph) {
            for (int column = 0; column < COLUMNS; column++) {
                if (row[column]) {
                    first = Math.min(first, column);
                    last = Math.max(last, column);
                }
            }
        }
        if (last < 0) {
            first = 0;
            last = 1;
        }
        boolean[][] trimmed = new boolean[ROWS][last - first + 2];
        for (int row = 0; row < ROWS; row++) System.arraycopy(glyph[row], first, trimmed[row], 0, last - first + 1);
        return trimmed;
    }
}
