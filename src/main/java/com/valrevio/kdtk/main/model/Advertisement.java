/*
 * Carries one ad slot's data as a list item (it extends MultipleItem): title, image, access count,
 * linked courses, use time, type and a link. Text and list getters pass their fields through
 * ValueUtils or an inline null check, so callers get empty values instead of null. The link is
 * stored as a raw string. getLinkUrl parses it into a Uri once and caches it, setLinkUrl drops
 * that cache, and isInAppUrl reads the scheme from the cached Uri.
 */
package com.valrevio.kdtk.main.model;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

import java.util.List;

/**
 * 广告位 model
 */

public final class Advertisement extends MultipleItem {
    private long id;
    private String title;
    private String image;
    private String accessCount;
    private List<AdvertisementCourse> adCourses;
    private long totalUseTime;
    private String type;
    private String linkUrl;

    /**
     * Parsed form of linkUrl. getLinkUrl fills it on first use and reuses it until setLinkUrl changes the link.
     */
    private Uri cachedUri;


    public long getId() {
        return id;
    }

    @NonNull
    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public String getImage() {
        return ValueUtils.nonNullString(image);
    }

    /**
     * Returns the raw link string, not the parsed Uri, so it reflects setLinkUrl at once and never
     * touches the cache.
     */
    public String getLinkUrlTurn() {
        return ValueUtils.nonNullString(linkUrl);
    }

    public String getAccessCount() {
        return accessCount == null ? "" : accessCount;
    }

    /**
     * Backed by the totalUseTime field, even though the getter name differs from the field name.
     */
    public long getTotalUserTime() {
        return totalUseTime;
    }

    public String getType() {
        return ValueUtils.nonNullString(type);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        // Without this reset, isInAppUrl would keep reading the scheme of the previous link.
        this.cachedUri = null;
    }

    /**
     * Parses on the first call after the link is set. Later calls return the cached Uri.
     */
    public Uri getLinkUrl() {
        if (cachedUri == null) {
            cachedUri = Uri.parse(ValueUtils.nonNullString(linkUrl));
        }
        return cachedUri;
    }

    /**
     * Compares the cached Uri's scheme with kdtkapp through ValueUtils.strEqual. For a link
     * written as kdtkapp:<rest>, getScheme yields kdtkapp; a link with no scheme part yields null.
     */
    public boolean isInAppUrl() {
        String scheme = getLinkUrl().getScheme();
        return ValueUtils.strEqual("kdtkapp", scheme);
    }

    public List<AdvertisementCourse> getAdCourses() {
        return ValueUtils.nonNullList(adCourses);
    }

}
