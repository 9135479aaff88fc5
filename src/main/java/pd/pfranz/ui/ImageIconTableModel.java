/*
 * Table model that lays a list of ImageIcons out as a grid, imagesPerRow to a row, and returns
 * each cell as a newly scaled ImageIcon. A non-positive target width or height is derived from the
 * other one and from the image's own aspect ratio. getMaxRowHeight gives the tallest scaled
 * height, so a caller can size the table rows to match.
 */
package pd.pfranz.ui;

import java.awt.Image;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class ImageIconTableModel extends AbstractTableModel {

    private int imagesPerRow = 1;
    private int imageSizeX = 100;
    private int imageSizeY = 100;
    private List<ImageIcon> images;

    public ImageIconTableModel(List<ImageIcon> images) {
        this.images = images;
    }

    public ImageIconTableModel(List<ImageIcon> images, int imagesPerRow, int imageSizeX, int imageSizeY) {
        this.images = images;
        this.imagesPerRow = imagesPerRow;
        this.imageSizeX = imageSizeX;
        this.imageSizeY = imageSizeY;
    }

    public int getRowCount() {
        if (images != null) {
            // Example: 5 images at 2 per row give (5+1)/2 = 3 rows, and 4 give 2; cells past the
            // last image return null.
            return (images.size() + getImagesPerRow() - 1) / getImagesPerRow();
        }
        return 0;
    }

    public int getColumnCount() {
        return imagesPerRow;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Cells are filled left to right, row by row: with 2 per row, row 1 column 0 is image 2.
        int index = rowIndex * getImagesPerRow() + columnIndex;
        if (index >= images.size()) {
            return null;
        }
        Image img = images.get(index).getImage();

        int imgX = getImageSizeX();
        int imgY = getImageSizeY();
        int dimX = img.getWidth(null);
        int dimY = img.getHeight(null);
        System.out.println("row = " + rowIndex + " col = " + columnIndex + " width = " + dimX + " height = " + dimY);
        // Keeps the aspect ratio: a 400x200 image with width unset and height 100 gets width
        // 400*100/200 = 200.
        if (imgX <= 0) {
            imgX = dimX * imgY / dimY;
        }
        // Likewise, a 400x200 image with height unset and width 100 gets height 200*100/400 = 50.
        if (imgY <= 0) {
            imgY = dimY * imgX / dimX;
        }
        System.out.println("  imgX = " + imgX + " imgY = " + imgY + " imageSizeX = " + getImageSizeX() + " imageSizeY = " + getImageSizeY());
        // A new scaled instance is made on every read; nothing is cached.
        img = img.getScaledInstance(imgX, imgY, Image.SCALE_DEFAULT);
        return new ImageIcon(img);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Declaring Icon lets JTable draw the cell with its icon renderer instead of the object's
        // text.
        return Icon.class;
    }


    /**
     * Uses the same height rule as getValueAt: the fixed imageSizeY if it is positive, otherwise
     * the height derived from imageSizeX for each image.
     */
    public int getMaxRowHeight() {
        int maxRowHeight = 0;
        for (ImageIcon icon : images) {
            int imgX = getImageSizeX();
            int imgY = getImageSizeY();
            int dimX = icon.getImage().getWidth(null);
            int dimY = icon.getImage().getHeight(null);
            if (imgY <= 0) {
                imgY = dimY * imgX / dimX;
            }
            if (imgY > maxRowHeight) {
                maxRowHeight = imgY;
            }

        }
        return maxRowHeight;
    }


    public int getImagesPerRow() {
        return imagesPerRow;
    }

    public void setImagesPerRow(int imagesPerRow) {
        this.imagesPerRow = imagesPerRow;
    }


    public int getImageSizeX() {
        return imageSizeX;
    }

    public void setImageSizeX(int imageSizeX) {
        this.imageSizeX = imageSizeX;
    }

    public int getImageSizeY() {
        return imageSizeY;
    }

    public void setImageSizeY(int imageSizeY) {
        this.imageSizeY = imageSizeY;
    }

    public List<ImageIcon> getImages() {
        return images;
    }

    public void setImages(List<ImageIcon> images) {
        this.images = images;
    }
}
