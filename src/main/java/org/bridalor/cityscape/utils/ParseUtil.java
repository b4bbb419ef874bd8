/*
 * Turns a server comment response, already parsed as a Gson JsonObject, into a list of pairs, each
 * joining a top-level CommentGroup with its replies as CommentChild objects. parseComments walks
 * the "data" array, copies each group's fields and hands each element of the group's "rdata" array
 * to parseCommentChild. parseCommentChild reads the replier from "udata" and an optional reply
 * target from its own "rdata" object. Both methods read fields with get(...).getAs..., so each
 * field they name is expected to exist with a compatible type.
 */
package org.bridalor.cityscape.utils;

import android.support.v4.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.bean.CommentChild;
import org.bridalor.cityscape.bean.CommentGroup;

/**
 * JSON 数据处理类
 */
public final class ParseUtil {

    private ParseUtil() {
        // private
    }

    /**
     * 解析评论
     *
     * @param jsonObject      服务器数据
     * @return 数据object
     */
    public static List<Pair<CommentGroup, List<CommentChild>>> parseComments(JsonObject jsonObject) {
        // Stays null, rather than empty, when the input is null, "result" is false or "data" is
        // JSON null. An empty "data" array instead gives an empty list, so callers can tell the
        // two apart.
        List<Pair<CommentGroup, List<CommentChild>>> comments = null;
        JsonObject groupObj;
        // "result" must be present, because get returns null for a missing key and getAsBoolean on
        // that null throws.
        if (jsonObject != null && jsonObject.get("result").getAsBoolean()) {
            if (!jsonObject.get("data").isJsonNull()) {
                comments = new ArrayList<>();
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                JsonArray childArray;

                for (JsonElement jsonElement : jsonArray) {
                    groupObj = jsonElement.getAsJsonObject();

                    CommentGroup group = new CommentGroup();
                    // Each group field is read unconditionally, so a group lacking any of these
                    // keys stops the whole parse with an exception instead of skipping that group.
                    group.setId(groupObj.get("id").getAsLong());
                    group.setPtype(groupObj.get("ptype").getAsInt());
                    group.setArticleid(groupObj.get("articleid").getAsString());
                    group.setChannelid(groupObj.get("channelid").getAsString());
                    group.setMsgid(groupObj.get("msgid").getAsString());
                    group.setAtid(groupObj.get("atid").getAsString());
                    group.setUid(groupObj.get("uid").getAsString());
                    group.setContent(groupObj.get("content").getAsString());
                    group.setPraize(groupObj.get("praize").getAsInt());
                    group.setIscheck(groupObj.get("ischeck").getAsInt());
                    group.setMtime(groupObj.get("mtime").getAsLong());
                    group.setNickname(groupObj.get("nickname").getAsString());
                    group.setHead(groupObj.get("head").getAsString());
                    group.setAccount(groupObj.get("account").getAsString());
                    group.setIspraize(groupObj.get("ispraize").getAsInt());

                    List<CommentChild> childList = new ArrayList<>();
                    // Logs both checks as one string, e.g. "truefalse" for a group whose "rdata"
                    // exists and is not null.
                    LogUtil.d(groupObj.has("rdata") + "" + (groupObj.has("rdata") && groupObj.get("rdata").isJsonNull()));
                    // A missing, JSON-null or non-array "rdata" leaves the group with an empty
                    // child list, so every pair carries a non-null list.
                    if (groupObj.has("rdata") && !groupObj.get("rdata").isJsonNull()) {
                        if (groupObj.get("rdata").isJsonArray()) {
                            childArray = groupObj.get("rdata").getAsJsonArray();
                            for (JsonElement element : childArray) {
                                // Each child element must be a JSON object, since getAsJsonObject
                                // throws otherwise.
                                CommentChild commentChild = parseCommentChild(element.getAsJsonObject());
                                if (null != commentChild) {
                                    childList.add(commentChild);
                                }
                            }
                        }
                    }

                    comments.add(new Pair<>(group, childList));
                }
            }
        }

        return comments;
    }

    /**
     * 解析子评论
     *
     * @param childComment 服务器子评论数据
     * @return 数据object
     */
    public static CommentChild parseCommentChild(JsonObject childComment) {
        // A null input returns null, which parseComments then drops from the child list.
        if (null == childComment) {
            return null;
        }

        CommentChild childBean = new CommentChild();
        childBean.setId(childComment.get("id").getAsLong());
        childBean.setCommentid(childComment.get("commentid").getAsLong());
        childBean.setContent(childComment.get("content").getAsString());
        childBean.setMtime(childComment.get("mtime").getAsLong());

        // The replier's details come from the required "udata" object, while the optional "rdata"
        // below names the user being replied to.
        JsonObject comPerson = childComment.get("udata").getAsJsonObject();

        childBean.setUuid(comPerson.get("uid").getAsString());
        childBean.setUnickName(comPerson.get("nickname").getAsString());
        childBean.setUhead(comPerson.get("head").getAsString());


        JsonElement element = childComment.get("rdata");

        // A child with no "rdata" key, or a JSON-null one, leaves ruid, rnickName and rhead at
        // their defaults.
        if (null != element && !element.isJsonNull()) {
            JsonObject replyUserObj = element.getAsJsonObject();

            if (null != replyUserObj && !replyUserObj.isJsonNull()) {
                // The replier's uid is stored as a string, but the reply target's uid is read as a
                // long.
                childBean.setRuid(replyUserObj.get("uid").getAsLong());
                childBean.setRnickName(replyUserObj.get("nickname").getAsString());
                childBean.setRhead(replyUserObj.get("head").getAsString());
            }
        }


        return childBean;
    }
}
