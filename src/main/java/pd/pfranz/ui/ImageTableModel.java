/*
 * Lays out plain Images in the same row-by-row grid as ImageIconTableModel, imagesPerRow to a row.
 * Each read scales the image to the fixed imageSizeX by imageSizeY and wraps a fresh ImageIcon
 * around it.
 */
package pd.pfranz.ui;

import java.awt.Image;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class ImageTableModel extends AbstractTableModel {

    private int imagesPerRow = 1;
    private int imageSizeX = 100;
    private int imageSizeY = 100;
    private List<Image> images;

    public ImageTableModel(List<Image> images) {
        this.images = images;
    }

    public ImageTableModel(List<Image> images, int imagesPerRow, int imageSizeX, int imageSizeY) {
        this.images = images;
        this.imagesPerRow = imagesPerRow;
        this.imageSizeX = imageSizeX;
        this.imageSizeY = imageSizeY;
    }

    public int getRowCount() {
        if (images != null) {
            // Example: 7 images at 3 per row give (7+2)/3 = 3 rows, and 6 give 2; trailing cells
            // return null.
            return (images.size() + getImagesPerRow() - 1) / getImagesPerRow();
        }
        return 0;
    }

    public int getColumnCount() {
        return imagesPerRow;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Cell numbering is row by row: with 3 per row, row 2 column 1 is image 7, which is past
        // the end of a 7-image list and reads as null.
        int index = rowIndex * getImagesPerRow() + columnIndex;
        if (index >= images.size()) {
            return null;
        }
        Image img = images.get(index);
        // No aspect correction here: both target sizes are used as given, on every read.
        img = img.getScaledInstance(getImageSizeX(), getImageSizeY(), Image.SCALE_DEFAULT);
        return new ImageIcon(img);
    }

    public int getImagesPerRow() {
        return imagesPerRow;
    }

    public void setImagesPerRow(int imagesPerRow) {
        // Changes both the column count and which image each cell maps to.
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

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
