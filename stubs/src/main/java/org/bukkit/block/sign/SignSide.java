// Stand-in for the Paper server API: the four lines of one side of a sign.
package org.bukkit.block.sign;

import java.util.Arrays;

public class SignSide {
    private final String[] lines;
    private final int offset;

    public SignSide(String[] lines, int offset) {
        this.lines = lines;
        this.offset = offset;
    }

    public String[] getLines() {
        return Arrays.copyOfRange(lines, offset, offset + 4);
    }

    /**
     * Index 4 and up writes into the back side; Paper throws.
     */
    public void setLine(int index, String line) {
        lines[offset + index] = line;
    }
}
