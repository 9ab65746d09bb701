/*
 * Reads a friends-list reply into FriendData objects appended to the caller's Vector, as the
 * parseJson step of DefaultProcessorJson. The base task fetches the reply, and this method parses
 * it on the background thread. It returns the top-level status, which onPostExecute turns into
 * loadSuccess or loadFailed. Rows are read only for status "000", and each row is added with
 * defaults for any field that can't be read.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.Vector;

import net.bridelia.sbtrivia.data.FriendData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class FriendProcessor extends DefaultProcessorJson
{
    private String statusRequest;
    private String jsonString;
    private JSONObject jsonObject;
    /**
     * Caller-owned list that is appended to and never cleared here, so emptying it before reuse is
     * left to the caller.
     */
    private Vector<FriendData> friendData;

    public FriendProcessor(LoadListener _loadListener, Vector<FriendData> _friendData)
    {
        super(_loadListener);

        friendData=_friendData;
    }

    /**
     * Returns null for a null reader, an unparseable body or an unreadable status; otherwise it
     * returns the status string.
     */
    protected String parseJson(InputStreamReader _isr)
    {
        System.out.println("friends json parse start");

        statusRequest=null;

        if(_isr==null)
        {
            System.out.println("friends json parse end");

            return statusRequest;
        }

        jsonString=Tools.inputStreamReaderToString(_isr);

        System.out.println("json:"+jsonString);

        try
        {
            jsonObject = new JSONObject(jsonString);

            try
            {
                statusRequest = jsonObject.getString("status");
            }
            catch (JSONException e)
            {
                statusRequest = null;

                printError(e);
            }

            if ("000".equals(statusRequest))
            {
                // A missing "data" array throws to the outer catch, which makes the status null
                // even though it was "000".
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                JSONObject row;

                int userId;
                String name;
                String avatar;
                int highscore;

                for (int i=0; i<jsonArray.length(); i++)
                {
                    row = jsonArray.getJSONObject(i);

                    try
                    {
                        // user_id and highscore go through getInt, which also accepts numeric
                        // strings. A missing key gives 0.
                        userId = row.getInt("user_id");
                    }
                    catch (JSONException e)
                    {
                        userId = 0;

                        printError(e);
                    }

                    try
                    {
                        // name and avatar default to null when they can't be read.
                        name = row.getString("name");
                    }
                    catch (JSONException e)
                    {
                        name = null;

                        printError(e);
                    }

                    try
                    {
                        avatar = row.getString("avatar");
                    }
                    catch (JSONException e)
                    {
                        avatar = null;

                        printError(e);
                    }

                    try
                    {
                        highscore = row.getInt("highscore");
                    }
                    catch (JSONException e)
                    {
                        highscore = 0;

                        printError(e);
                    }

                    // The avatar is set through setAvatarURL after construction, so a null avatar
                    // is passed on as well.
                    FriendData fd=new FriendData(userId, name, highscore);
                    fd.setAvatarURL(avatar);

                    friendData.add(fd);
                }
            }
        }
        catch (JSONException e)
        {
            printError(e);

            System.out.println("Error JSON : "+e);

            statusRequest=null;
        }

        System.out.println("friends json parse end");

        return statusRequest;
    }
}
