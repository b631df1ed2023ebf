package app.model;

/**
 * One course package of the package list; plain holder with public fields.
 */
public class PackageItem {
    public String id;
    public String title;
    public String desc;
    public String img;
    public String imageUrl;
    public String price;
    public String yprice;
    public String originalPrice;
    public String buyers;
    public String buyerNum;
    public String courseNum;
    public String courseCount;
    public String videoNum;
    public String videoCount;
    public String questionNum;
    public String exerciseCount;
    /**
     * isBuy and bought are separate ints, both 0 until set, while the string counts read null.
     */
    public int isBuy;
    public int bought;
}
