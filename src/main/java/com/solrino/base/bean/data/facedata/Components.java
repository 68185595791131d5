/*
 * Gathers the optional avatar parts of a face: clothing, eyes, brows, hair, nose, makeup,
 * accessories and a base resource. It turns them either into engine scene components or into
 * comma-joined resource id strings. getParamValue walks each part that is set and passes a freshly
 * created scene component to FaceModelManager.getComponent under that part's integer key. It then
 * overwrites the component's res_id and, for some parts, its HSV color from the data. The
 * id-string methods instead collect resource ids through the chained appendResId helpers, and the
 * base part is reached only through those methods and through equality.
 */
package com.solrino.base.bean.data.facedata;

import android.text.TextUtils;
import android.util.Pair;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.base.Base;
import com.solrino.base.bean.data.facedata.base.BaseRes;
import com.solrino.base.bean.data.facedata.base.Color;
import com.solrino.base.bean.data.facedata.base.Style;
import com.solrino.base.bean.data.facedata.components.Clothes;
import com.solrino.base.bean.data.facedata.components.Eyeballs;
import com.solrino.base.bean.data.facedata.components.Eyelids;
import com.solrino.base.bean.data.facedata.components.Hairs;
import com.solrino.virtualimage.engine.FaceModelManager;
import com.solrino.virtualimage.scene.ULColorModel;
import com.solrino.virtualimage.scene.ULComponentsBase;
import com.solrino.virtualimage.scene.ULComponentsColor;
import com.solrino.virtualimage.scene.ULComponentsStyle;
import com.solrino.virtualimage.scene.ULComponentsUpperBottom;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.util.ArrayList;
import java.util.List;

public class Components implements BaseData {
    private BaseRes eyelash;
    private Base hatwear;
    private Base glass;
    private Clothes clothes;
    private Base nose;

    public BaseRes getEyelash() {
        return eyelash;
    }

    public void setEyelash(BaseRes eyelash) {
        this.eyelash = eyelash;
    }

    public void setHatwear(Base hatwear) {
        this.hatwear = hatwear;
    }

    public Base getHatwear() {
        return hatwear;
    }

    public void setGlass(Base glass) {
        this.glass = glass;
    }

    public Base getGlass() {
        return glass;
    }

    public void setClothes(Clothes clothes) {
        this.clothes = clothes;
    }

    public Clothes getClothes() {
        return clothes;
    }

    public void setNose(Base nose) {
        this.nose = nose;
    }

    public Base getNose() {
        return nose;
    }

    private Eyeballs eyeballs;

    public void setEyeballs(Eyeballs eyeballs) {
        this.eyeballs = eyeballs;
    }

    public Eyeballs getEyeballs() {
        return eyeballs;
    }

    private Hairs hairs;

    public void setHairs(Hairs hairs) {
        this.hairs = hairs;
    }

    public Hairs getHairs() {
        return hairs;
    }

    /**
     * getParamValue emits nothing for the base part; only getBaseId, getChildrenResIds, equals and
     * hashCode read it.
     */
    private Base base;

    public void setBase(Base base) {
        this.base = base;
    }

    public Base getBase() {
        return base;
    }

    private BaseRes eyebrow;

    public void setEyebrow(BaseRes eyebrow) {
        this.eyebrow = eyebrow;
    }

    public BaseRes getEyebrow() {
        return eyebrow;
    }

    private Eyelids eyelids;

    public void setEyelids(Eyelids eyelids) {
        this.eyelids = eyelids;
    }

    public Eyelids getEyelids() {
        return eyelids;
    }

    public BaseRes getBlush() {
        return blush;
    }

    public void setBlush(BaseRes blush) {
        this.blush = blush;
    }

    public Style getEyeshadow() {
        return eyeshadow;
    }

    public void setEyeshadow(Style eyeshadow) {
        this.eyeshadow = eyeshadow;
    }

    public BaseRes getLipstick() {
        return lipstick;
    }

    public void setLipstick(BaseRes lipstick) {
        this.lipstick = lipstick;
    }

    public BaseRes getPaint() {
        return paint;
    }

    public void setPaint(BaseRes paint) {
        this.paint = paint;
    }

    public Base getSkin() {
        return skin;
    }

    public void setSkin(Base skin) {
        this.skin = skin;
    }

    private BaseRes blush;
    private Style eyeshadow;
    private BaseRes lipstick;
    private BaseRes paint;
    private Base skin;

    public List<Pair<Integer, Object>> getParamValue() {
        // One manager is obtained per call and reused for every getComponent below.
        FaceModelManager modelManager = FaceModelManager.create();
        List<Pair<Integer, Object>> pairs = new ArrayList<>();

        // Exactly one of the three upper/bottom branches runs when at least one of uppers and
        // bottoms is set, and none runs when both are null, so at most one ULComponentsUpperBottom
        // is added.
        if (this.clothes != null) {
            // Uppers only: the upper half of a new holder goes through getComponent with key 11.
            // Its res_id is then overwritten from the data, and the holder is added under key 11
            // with its bottom half untouched.
            if (this.clothes.getUppers() != null && this.clothes.getBottoms() == null) {
                ULComponentsUpperBottom upper_bottom = new ULComponentsUpperBottom();
                modelManager.getComponent(11, upper_bottom.upper);
                upper_bottom.upper.res_id = this.clothes.getUppers().getResId();
                pairs.add(new Pair<Integer, Object>(11, upper_bottom));
            }
            // Bottoms only: the same steps as the uppers case, using key 12 and the bottom half.
            if (this.clothes.getBottoms() != null && this.clothes.getUppers() == null) {
                ULComponentsUpperBottom upper_bottom = new ULComponentsUpperBottom();
                modelManager.getComponent(12, upper_bottom.bottom);
                upper_bottom.bottom.res_id = this.clothes.getBottoms().getResId();
                pairs.add(new Pair<Integer, Object>(12, upper_bottom));
            }
            // Both set: each half goes through getComponent with its own key, yet the single pair
            // is keyed 12, so key 11 is absent in this case. Example: uppers id u and bottoms id b
            // give one pair, (12, a holder with upper.res_id u and bottom.res_id b).
            if (this.clothes.getBottoms() != null && this.clothes.getUppers() != null) {
                ULComponentsUpperBottom upper_bottom = new ULComponentsUpperBottom();
                modelManager.getComponent(11, upper_bottom.upper);
                modelManager.getComponent(12, upper_bottom.bottom);
                upper_bottom.upper.res_id = this.clothes.getUppers().getResId();
                upper_bottom.bottom.res_id = this.clothes.getBottoms().getResId();
                pairs.add(new Pair<Integer, Object>(12, upper_bottom));
            }
            // Socks, shoes and suits do not depend on each other or on the upper/bottom case, and
            // are added in key order 15, 14, 13.
            if (this.clothes.getSocks() != null) {
                ULComponentsBase socks = new ULComponentsBase();
                modelManager.getComponent(15, socks);
                socks.res_id = this.clothes.getSocks().getResId();
                pairs.add(new Pair<Integer, Object>(15, socks));
            }
            if (this.clothes.getShoes() != null) {
                ULComponentsBase shoes = new ULComponentsBase();
                modelManager.getComponent(14, shoes);
                shoes.res_id = this.clothes.getShoes().getResId();
                pairs.add(new Pair<Integer, Object>(14, shoes));
            }
            if (this.clothes.getSuits() != null) {
                ULComponentsBase suits = new ULComponentsBase();
                modelManager.getComponent(13, suits);
                suits.res_id = this.clothes.getSuits().getResId();
                pairs.add(new Pair<Integer, Object>(13, suits));
            }
        }

        // The eye style (key 5) takes its color from the data; the highlight (key 6) gets only its
        // res_id.
        if (this.eyeballs != null) {
            if (this.eyeballs.getStyle() != null) {
                Style style = this.eyeballs.getStyle();
                // The style component exposes color and base sub-objects, and both are written
                // below.
                ULComponentsStyle style_component = UxinScenePara.createULComponentsStyle();
                modelManager.getComponent(5, style_component);
                // The color is applied before res_id is set. If the style has no color, the h, s
                // and v already on the component are left untouched.
                updateColor(style_component.color, style.getColor());
                style_component.base.res_id = this.eyeballs.getStyle().getResId();
                pairs.add(new Pair<Integer, Object>(5, style_component));
            }
            if (this.eyeballs.getHlight() != null) {
                ULComponentsColor hlight = UxinScenePara.createULComponentsColor();
                modelManager.getComponent(6, hlight);
                hlight.base.res_id = this.eyeballs.getHlight().getResId();
                pairs.add(new Pair<Integer, Object>(6, hlight));
            }
        }

        // The eyebrow (key 1) takes both color and res_id. The local variable shadows the field,
        // so the field is reached through this.
        if (this.eyebrow != null) {
            ULComponentsColor eyebrow = UxinScenePara.createULComponentsColor();
            modelManager.getComponent(1, eyebrow);
            updateColor(eyebrow.color, this.eyebrow.getColor());
            eyebrow.base.res_id = this.eyebrow.getResId();
            pairs.add(new Pair<Integer, Object>(1, eyebrow));
        }

        if (this.glass != null) {
            ULComponentsBase glass = new ULComponentsBase();
            modelManager.getComponent(16, glass);
            glass.res_id = this.glass.getResId();
            pairs.add(new Pair<Integer, Object>(16, glass));
        }

        // Hair front, back and staying (keys 2, 3, 4) get only a res_id. The whole-hair part uses
        // key 30 and is the one hair entry whose color comes from the data.
        if (this.hairs != null) {
            if (this.hairs.getFront() != null) {
                ULComponentsColor front = UxinScenePara.createULComponentsColor();
                modelManager.getComponent(2, front);
                front.base.res_id = this.hairs.getFront().getResId();
                pairs.add(new Pair<Integer, Object>(2, front));
            }
            if (this.hairs.getBack() != null) {
                ULComponentsColor back = UxinScenePara.createULComponentsColor();
                modelManager.getComponent(3, back);
                back.base.res_id = this.hairs.getBack().getResId();
                pairs.add(new Pair<Integer, Object>(3, back));
            }
            if (this.hairs.getStaying() != null) {
                ULComponentsColor staying = UxinScenePara.createULComponentsColor();
                modelManager.getComponent(4, staying);
                staying.base.res_id = this.hairs.getStaying().getResId();
                pairs.add(new Pair<Integer, Object>(4, staying));
            }
            if (this.hairs.getAll() != null) {
                ULComponentsColor all = UxinScenePara.createULComponentsColor();
                modelManager.getComponent(30, all);
                updateColor(all.color, this.hairs.getAll().getColor());
                all.base.res_id = this.hairs.getAll().getResId();
                pairs.add(new Pair<Integer, Object>(30, all));
            }
        }

        if (this.nose != null) {
            ULComponentsBase nose = new ULComponentsBase();
            modelManager.getComponent(10, nose);
            nose.res_id = this.nose.getResId();
            pairs.add(new Pair<Integer, Object>(10, nose));
        }

        // Eyelid parts are added in the order fold, down, up, so their keys appear as 9, 8, 7.
        if (this.eyelids != null) {
            if (this.eyelids.getFold() != null) {
                ULComponentsBase fold = new ULComponentsBase();
                modelManager.getComponent(9, fold);
                fold.res_id = this.eyelids.getFold().getResId();
                pairs.add(new Pair<Integer, Object>(9, fold));
            }
            if (this.eyelids.getDown() != null) {
                ULComponentsBase down = new ULComponentsBase();
                modelManager.getComponent(8, down);
                down.res_id = this.eyelids.getDown().getResId();
                pairs.add(new Pair<Integer, Object>(8, down));
            }
            if (this.eyelids.getUp() != null) {
                ULComponentsBase up = new ULComponentsBase();
                modelManager.getComponent(7, up);
                up.res_id = this.eyelids.getUp().getResId();
                pairs.add(new Pair<Integer, Object>(7, up));
            }
        }

        if (this.hatwear != null) {
            ULComponentsBase hatwear = new ULComponentsBase();
            modelManager.getComponent(17, hatwear);
            hatwear.res_id = this.hatwear.getResId();
            pairs.add(new Pair<Integer, Object>(17, hatwear));
        }

        // Among makeup parts, only blush (21) and lipstick (23) copy a color. Eyeshadow (22),
        // eyelash (27) and paint (24) set only base.res_id, and skin (26) is a plain base
        // component with no color field.
        if (this.blush != null) {
            ULComponentsColor blush = UxinScenePara.createULComponentsColor();
            modelManager.getComponent(21, blush);
            updateColor(blush.color, this.blush.getColor());
            blush.base.res_id = this.blush.getResId();
            pairs.add(new Pair<Integer, Object>(21, blush));
        }

        if (this.skin != null) {
            ULComponentsBase skin = new ULComponentsBase();
            modelManager.getComponent(26, skin);
            skin.res_id = this.skin.getResId();
            pairs.add(new Pair<Integer, Object>(26, skin));
        }

        // Eyeshadow is built as a style component, like the eye style, but only base.res_id is
        // written.
        if (this.eyeshadow != null) {
            ULComponentsStyle eyeshadow = UxinScenePara.createULComponentsStyle();
            modelManager.getComponent(22, eyeshadow);
            eyeshadow.base.res_id = this.eyeshadow.getResId();
            pairs.add(new Pair<Integer, Object>(22, eyeshadow));
        }

        if (this.eyelash != null) {
            ULComponentsColor eyelash = UxinScenePara.createULComponentsColor();
            modelManager.getComponent(27, eyelash);
            eyelash.base.res_id = this.eyelash.getResId();
            pairs.add(new Pair<Integer, Object>(27, eyelash));
        }

        if (this.lipstick != null) {
            ULComponentsColor lipstick = UxinScenePara.createULComponentsColor();
            modelManager.getComponent(23, lipstick);
            updateColor(lipstick.color, this.lipstick.getColor());
            lipstick.base.res_id = this.lipstick.getResId();
            pairs.add(new Pair<Integer, Object>(23, lipstick));
        }

        if (this.paint != null) {
            ULComponentsColor paint = UxinScenePara.createULComponentsColor();
            modelManager.getComponent(24, paint);
            paint.base.res_id = this.paint.getResId();
            pairs.add(new Pair<Integer, Object>(24, paint));
        }

        // Each key appears at most once, because every branch uses its own key and the three
        // clothing branches exclude each other. With no part set the list is empty.
        return pairs;
    }

     /**
      * Returns null when no base is set; otherwise it returns the base's id unchanged, which may
      * itself be null or empty.
      */
     public String getBaseId() {
        return base != null ? base.getResId() : null;
     }

     /**
      * Puts the base id first, followed by exactly what getChildrenResIdsExceptBase yields.
      * Example: base id b1 and eyebrow id e2, with nothing else set, give "b1,e2,". Every id
      * carries a trailing comma, and an empty string means no part had an id.
      */
     public String getChildrenResIds() {
         StringBuffer resIdSb = new StringBuffer();
         appendResId(base, resIdSb);
         return resIdSb.append(getChildrenResIdsExceptBase()).toString();
     }

     /**
      * Collects ids in a fixed order that differs from getParamValue's: eyelid fold, up, down;
      * eyebrow; hair back, front, staying, all; eyeball style, highlight; nose; clothes bottoms,
      * shoes, socks, uppers, suits; then glass, hatwear, blush, eyeshadow, lipstick, eyelash,
      * paint, skin. Null parts and parts with null or empty ids are skipped without leaving an
      * empty slot.
      */
     public String getChildrenResIdsExceptBase() {
         StringBuffer resIdSb = new StringBuffer();
         if (eyelids != null) {
             Base fold = eyelids.getFold();
             Base up = eyelids.getUp();
             Base down = eyelids.getDown();
             // Each appendResId returns this so the calls can chain, and the overload is chosen by
             // the static type each getter returns.
             appendResId(fold, resIdSb)
                 .appendResId(up, resIdSb)
                 .appendResId(down, resIdSb);
         }
         appendResId(eyebrow, resIdSb);
         if (hairs != null) {
             appendResId(hairs.getBack(), resIdSb)
                 .appendResId(hairs.getFront(), resIdSb)
                 .appendResId(hairs.getStaying(), resIdSb)
                 .appendResId(hairs.getAll(), resIdSb);
         }
         if (eyeballs != null) {
             appendResId(eyeballs.getStyle(), resIdSb)
                 .appendResId(eyeballs.getHlight(), resIdSb);
         }
         appendResId(nose, resIdSb);
         if (clothes != null) {
             appendResId(clothes.getBottoms(), resIdSb)
                 .appendResId(clothes.getShoes(), resIdSb)
                 .appendResId(clothes.getSocks(), resIdSb)
                 .appendResId(clothes.getUppers(), resIdSb)
                 .appendResId(clothes.getSuits(), resIdSb);
         }
         appendResId(glass, resIdSb);
         appendResId(hatwear, resIdSb);
         appendResId(blush, resIdSb);
         appendResId(eyeshadow, resIdSb);
         appendResId(lipstick, resIdSb);
         appendResId(eyelash, resIdSb);
         appendResId(paint, resIdSb);
         appendResId(skin, resIdSb);
         return resIdSb.toString();
     }

    /**
     * Copies hue, saturation and value from the parsed color into the engine color. A null color
     * leaves the engine color as it was; param must be non-null whenever a color is given.
     */
    private void updateColor(ULColorModel param, Color jsonColor) {
        if (jsonColor != null) {
            param.h = jsonColor.getH();
            param.s = jsonColor.getS();
            param.v = jsonColor.getV();
        }
    }

    /**
     * Appends the id and a comma only when the part exists and TextUtils.isEmpty reports its id as
     * neither null nor empty. It returns this so calls can chain, and the two overloads below
     * repeat the same body for BaseRes and Style.
     */
    private Components appendResId(Base data, StringBuffer resIdSb) {
        if (data != null && !TextUtils.isEmpty(data.getResId())) {
            resIdSb.append(data.getResId()).append(",");
        }
        return this;
    }

    private Components appendResId(BaseRes data, StringBuffer resIdSb) {
        if (data != null && !TextUtils.isEmpty(data.getResId())) {
            resIdSb.append(data.getResId()).append(",");
        }
        return this;
    }

    private Components appendResId(Style data, StringBuffer resIdSb) {
        if (data != null && !TextUtils.isEmpty(data.getResId())) {
            resIdSb.append(data.getResId()).append(",");
        }
        return this;
    }

    /**
     * Compares nine parts: eyelids, eyebrow, base, hairs, eyeballs, nose, clothes, glass and
     * hatwear. Each must be null in both objects or equal by its own equals; the blush, eyeshadow,
     * lipstick, paint, skin and eyelash fields do not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Components that = (Components) o;

        if (eyelids != null ? !eyelids.equals(that.eyelids) : that.eyelids != null) return false;
        if (eyebrow != null ? !eyebrow.equals(that.eyebrow) : that.eyebrow != null) return false;
        if (base != null ? !base.equals(that.base) : that.base != null) return false;
        if (hairs != null ? !hairs.equals(that.hairs) : that.hairs != null) return false;
        if (eyeballs != null ? !eyeballs.equals(that.eyeballs) : that.eyeballs != null)
            return false;
        if (nose != null ? !nose.equals(that.nose) : that.nose != null) return false;
        if (clothes != null ? !clothes.equals(that.clothes) : that.clothes != null) return false;
        if (glass != null ? !glass.equals(that.glass) : that.glass != null) return false;
        return hatwear != null ? hatwear.equals(that.hatwear) : that.hatwear == null;
    }

    /**
     * Hashes the same nine parts in the same order as equals, with 31 as the multiplier and 0 for
     * null, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = eyelids != null ? eyelids.hashCode() : 0;
        result = 31 * result + (eyebrow != null ? eyebrow.hashCode() : 0);
        result = 31 * result + (base != null ? base.hashCode() : 0);
        result = 31 * result + (hairs != null ? hairs.hashCode() : 0);
        result = 31 * result + (eyeballs != null ? eyeballs.hashCode() : 0);
        result = 31 * result + (nose != null ? nose.hashCode() : 0);
        result = 31 * result + (clothes != null ? clothes.hashCode() : 0);
        result = 31 * result + (glass != null ? glass.hashCode() : 0);
        result = 31 * result + (hatwear != null ? hatwear.hashCode() : 0);
        return result;
    }

}
