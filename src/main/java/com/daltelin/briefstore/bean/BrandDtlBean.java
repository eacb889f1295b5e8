package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only brand content detail: title, type name, time, a cover image, a single image path, an
 * image list, a video path and an outside link. Nothing here chooses among them; readers decide
 * which to use, for example by cms_type.
 */
public class BrandDtlBean implements Serializable {
    private String cms_type;
    private String cover_img_path;
    private String create_time;
    private String id;
    private List<Image> img_arr;
    private String img_path;
    private String out_url;
    private String title;
    private String type_name;
    private String video_path;

    public String getCms_type() {
        return cms_type;
    }

    public String getCover_img_path() {
        return cover_img_path;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public List<Image> getImg_arr() {
        return img_arr;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getOut_url() {
        return out_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType_name() {
        return type_name;
    }

    public String getVideo_path() {
        return video_path;
    }

    /**
     * Element of img_arr holding one image path; it is Serializable so that serializing the outer
     * bean also writes the list.
     */
    public static class Image implements Serializable {
        private String img_path;

        public String getImg_path() {
            return img_path;
        }
    }
}
