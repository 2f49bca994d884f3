/*
 * Static calls fetch data from two HTTP hosts through HttpQuery.httpGetQuery and turn the replies
 * into plain Java values. Each takes a Task; most pass task.getTaskParam() as the query, while
 * getVersion passes null. sendAuthorize ignores the reply, sendCommentMsg checks for a literal
 * reply, and getVersion and getForumSectionsList parse JSON. Parse errors are printed and replaced
 * with an empty string or an empty or partial list.
 */
package com.almefen.forum.service;

import com.almefen.forum.dto.ForumSectionsDataDto;
import com.almefen.forum.util.HttpQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataService {

    
    public static void sendAuthorize(Task task) {
        HttpQuery.httpGetQuery("res.forum-portal.example:8080/MessageScanner2",
                "authorize", task.getTaskParam());
    }

    public static String getVersion(Task task) {
        String resultList = HttpQuery.httpGetQuery("res.forum-portal.example:8080/MessageScanner2",
                "vnewsversion", null);
        String versionId = "";
        try {
            JSONObject jsonObject = new JSONObject(resultList);
            // Returns "" when the reply isn't JSON or lacks versionId.
            versionId = jsonObject.getString("versionId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionId;
    }

    public static boolean sendCommentMsg(Task task) {
        try {
            String resultList = HttpQuery.httpGetQuery("res.forum-portal.example:8080/MessageScanner2",
                    "sendcommentdata", task.getTaskParam());
            // Only an exact "ok" reply counts as success; a null reply throws on equals and is
            // caught, giving false.
            if(resultList.equals("ok")){
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static List<ForumSectionsDataDto> getForumSectionsList(Task task) {
        String infoMessageList = HttpQuery.httpGetQuery("bbs.forum-portal.example",
                "mapi.php", task.getTaskParam());

        List<ForumSectionsDataDto> mList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(infoMessageList);
            JSONArray array = jsonObject.getJSONArray("data");
            if(array != null){
                for(int i =0; i < array.length(); i++){
                    // getString throws when a key is missing, which ends the whole loop, but items
                    // parsed before the bad element stay in the returned list. Example: if element
                    // 3 of 5 lacks "posts", the list holds two items.
                    String fid = array.getJSONObject(i).getString("fid");
                    String fup = array.getJSONObject(i).getString("fup");
                    String name = array.getJSONObject(i).getString("name");
                    String threads = array.getJSONObject(i).getString("threads");
                    String posts = array.getJSONObject(i).getString("posts");
                    String todayposts = array.getJSONObject(i).getString("todayposts");

                    ForumSectionsDataDto forumSectionsDataDto = new ForumSectionsDataDto();
                    forumSectionsDataDto.setFid(fid);
                    forumSectionsDataDto.setFup(fup);
                    forumSectionsDataDto.setName(name);
                    forumSectionsDataDto.setPosts(posts);
                    forumSectionsDataDto.setThreads(threads);
                    forumSectionsDataDto.setTodayposts(todayposts);
                    mList.add(forumSectionsDataDto);
                }
                return mList;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return mList;
    }
}
