/*
 * Looks up resources of the host package by name instead of generated ids: each getXxxId asks
 * Resources.getIdentifier for a name of one resource type, and the matching getter loads the value
 * with that id. A single instance, created by the first getInstance call, keeps that call's
 * Resources, package name and Context; later arguments are ignored, and getIns returns null until
 * getInstance has run. getResAnim turns an anim XML resource into Animation objects by walking the
 * parser tags itself.
 */
package com.android.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResLibs {

    private static ResLibs instance;

    private Resources res;
    private String apkPackageName;
    private Context context;

    private ResLibs(Context context) {
        res = context.getResources();
        apkPackageName = context.getPackageName();
        this.context = context;
    }

    public static ResLibs getIns() {
        return instance;
    }

    public static ResLibs getInstance(Context context) {
        if (instance == null) {
            instance = new ResLibs(context);
        }
        return instance;
    }

    /**
     * ******************* layout ****************
     */

    /**
     * @param name "act_splash"
     * @return
     */
    public int getResLayoutId(String name) {
        // getIdentifier returns 0 when no resource has this name and type, such as a misspelled
        // "act_splash"; the id methods pass that 0 on, and the getters that load through Resources
        // then throw Resources.NotFoundException.
        return res.getIdentifier(name, "layout", apkPackageName);
    }

    public View getResLayoutView(String name) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_ attributes of the layout's top element are not applied
        // until the view is added to a parent.
        return inflater.inflate(getResLayoutId(name), null);
    }

    /**
     * *********************** 获取相应ID对象 **********************
     */

    public int getRestViewID(String name) {
        return res.getIdentifier(name, "id", apkPackageName);
    }

    public View getResView(View view, String name) {
        return view.findViewById(getRestViewID(name));
    }

    /**
     * 通过res资源Id找到view
     *
     * @param act
     * @param name
     * @return
     */
    public View getResView(Activity act, String name) {
        return act.findViewById(getRestViewID(name));
    }

    /**
     * ******************* drawable ****************
     */
    public int getDrawableId(String name) {
        return res.getIdentifier(name, "drawable", apkPackageName);
    }

    /**
     * 获取Drawabler资源文件对象
     *
     * @param name
     * @return
     */
    public Drawable getResDrawable(String name) {
        return res.getDrawable(getDrawableId(name));
    }

    /**
     * ********************** String ******************
     */
    public int getResStringId(String name) {
        return res.getIdentifier(name, "string", apkPackageName);
    }

    public String getResString(String name) {
        return res.getString(getResStringId(name));
    }

    /**
     * *******************  Animation ****************
     */
    public int getResAnimId(String name) {
        return res.getIdentifier(name, "anim", apkPackageName);
    }

    public XmlPullParser getResApkAnimXml(String name) {
        // getAnimation returns an XmlResourceParser positioned before the first tag; whoever calls
        // this must close it, as getResAnim does.
        return res.getAnimation(getResAnimId(name));
    }

    public Animation getResAnim(Context context, String name) {
        XmlPullParser parser = getResApkAnimXml(name);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        Animation result = null;
        try {
            // A parse or read error is printed and result stays null; the RuntimeException for an
            // unknown tag is not caught here and reaches the caller.
            result = createAnimationFromXml(context, parser, null, attrs);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((XmlResourceParser) parser).close();
        return result;
    }

    private Animation createAnimationFromXml(Context c, XmlPullParser parser,
                                             AnimationSet parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        Animation anim = null;
        // Only start tags are handled; the loop ends at the closing tag of this level.
        int type;
        // For the top call the depth is 0, so only END_DOCUMENT ends the loop; inside a set it is
        // the set's depth, so the loop ends at </set>.
        int depth = parser.getDepth();
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser
                .getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("set")) {
                // attrs is a view over the same parser, so it reads the attributes of the tag the
                // parser is on now.
                anim = new AnimationSet(c, attrs);
                // The recursive call consumes the children up to </set>, adding each to this set;
                // the outer loop then resumes after it.
                createAnimationFromXml(c, parser, (AnimationSet) anim, attrs);
            } else if (name.equals("alpha")) {
                anim = new AlphaAnimation(c, attrs);
            } else if (name.equals("scale")) {
                anim = new ScaleAnimation(c, attrs);
            } else if (name.equals("rotate")) {
                anim = new RotateAnimation(c, attrs);
            } else if (name.equals("translate")) {
                anim = new TranslateAnimation(c, attrs);
            } else {
                throw new RuntimeException("Unknown animation name: "
                        + parser.getName());
            }
            if (parent != null) {
                parent.addAnimation(anim);
            }
        }
        // Returns the last top-level element built: for <set><alpha/><scale/></set> that is the
        // set holding both children.
        return anim;
    }

    /**
     * *******************  COLOR ********************
     *
     * @param name
     * @return
     */
    public int getResColorId(String name) {
        return res.getIdentifier(name, "color", apkPackageName);
    }

    public int getResColor(String name) {
        return res.getColor(getResColorId(name));
    }

    /**
     * *****************   dimen ***********************8
     *
     * @param name
     * @return
     */
    public int getResDimensId(String name) {
        return res.getIdentifier(name, "dimen", apkPackageName);
    }

    public float getResDimens(String name) {
        // getDimension converts to pixels with the display metrics, so 10dp at a density of 2.0
        // gives 20.0f.
        return res.getDimension(getResDimensId(name));
    }

    /**
     * *****************   Array ********************
     */

    public int getResArrayId(String name) {
        // Only the id is offered; the array itself must be read by the caller with this id.
        return res.getIdentifier(name, "array", apkPackageName);
    }

    /**
     * *******************   Style ***********************
     *
     * @param name
     * @return
     */
    public int getResStyle(String name) {
        return res.getIdentifier(name, "style", apkPackageName);
    }

    /**
     * *******************  Raw *****************
     *
     * @param name
     * @return
     */
    public int getResRawId(String name) {
        return res.getIdentifier(name, "raw", apkPackageName);
    }

    /**
     * ******************** bool id **********************
     */

    public int getResBooleanId(String name) {
        return res.getIdentifier(name, "bool", apkPackageName);
    }

    public boolean getResBoolean(String name) {
        return res.getBoolean(getResBooleanId(name));
    }

}
