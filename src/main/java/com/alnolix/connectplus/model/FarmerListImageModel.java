/*
 * Serializable holder for one image entry. The constructor fills its path, name and user code, and
 * setters can change them later.
 */
package com.alnolix.connectplus.model;

import java.io.Serializable;

public class FarmerListImageModel implements Serializable {

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String imagePath,ImageName,usercode;

    public FarmerListImageModel(String imagePath, String imageName, String usercode) {
        this.imagePath = imagePath;
        ImageName = imageName;
        this.usercode = usercode;
    }

    public String getImageName() {
        return ImageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
