package eu.lanribex.infosign;

/**
 * A registered info sign: the item it shows, where it stands and the average price of its last
 * refresh.
 */
public class SignLocation {
    private String material;
    private String world;
    private double x;
    private double y;
    private double z;
    private double price;

    public SignLocation(String material, String world, double x, double y, double z, double price) {
        this.material = material;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.price = price;
    }

    public String getMaterial() {
        return material;
    }

    public String getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
