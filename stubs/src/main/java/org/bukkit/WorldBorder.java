// Stand-in for the Paper server API: a world's border, a square around its centre.
package org.bukkit;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 6.0E7;

    /**
     * The centre is stored but never read; Bukkit also offers getCenter.
     */
    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getSize() {
        return size;
    }
}
