/*
 * Holds one item entry: text content, an address, a GPS type, two image lists, and video_img and
 * video_path.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralItemInfo implements Serializable {
    private String adds;
    private String content;
    private String gps_type;
    private List<ImgPath> img_list;
    /**
     * This list uses the package-level Img, which has id, img and img_path, while img_list uses
     * ImgPath, which holds only a path.
     */
    private List<Img> task_img_list;
    private String video_img;
    private String video_path;

    public String getAdds() {
        return adds;
    }

    public String getContent() {
        return content;
    }

    public String getGps_type() {
        return gps_type;
    }

    public List<ImgPath> getImg_list() {
        return img_list;
    }

    public List<Img> getTask_img_list() {
        return task_img_list;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVideo_path() {
        return video_path;
    }
}
