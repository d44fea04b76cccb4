/*
 * Holds one bookmarked image entry as seven strings: its own id, an image id, a category id and
 * name, a sub-category id and name, and an image file name. Every field is public, so callers can
 * use the fields directly or go through the getter and setter pairs, which pass values through
 * with no checks. Nothing is validated, copied or defaulted, so fields that are never set stay
 * null.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model;

public class BookmarkList {
    public String id;
    public String img_id;
    public String cate_id;
    public String cate_name;
    public String sub_cat_id;
    public String sub_cat_name;
    public String image_name;

    /**
     * Leaves all seven fields null; callers fill them afterwards through the setters or by writing
     * the fields directly.
     */
    public BookmarkList() {}

    public BookmarkList(String id, String img_id, String cate_id, String cate_name, String sub_cat_id, String sub_cat_name, String image_name) {

        this.id = id;
        this.img_id = img_id;
        this.cate_id = cate_id;
        this.cate_name = cate_name;
        this.sub_cat_id = sub_cat_id;
        this.sub_cat_name = sub_cat_name;
        this.image_name = image_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names differ from the field names: getImage_id and setImage_id use img_id, and
     * getCat_id and getCat_name read cate_id and cate_name.
     */
    public String getImage_id() {
        return img_id;
    }

    public void setImage_id(String img_id) {
        this.img_id = img_id;
    }

    public String getCat_id() {
        return cate_id;
    }

    public void setCat_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCat_name() {
        return cate_name;
    }

    public void setCat_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getSub_cat_id() {
        return sub_cat_id;
    }

    public void setSub_cat_id(String sub_cat_id) {
        this.sub_cat_id = sub_cat_id;
    }

    public String getSub_cat_name() {
        return sub_cat_name;
    }

    public void setSub_cat_name(String sub_cat_name) {
        this.sub_cat_name = sub_cat_name;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }
}
