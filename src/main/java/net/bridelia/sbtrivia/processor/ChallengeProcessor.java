/*
 * Reads the challenge-list reply into ChallengeData objects and appends them to the Vector handed
 * to the constructor. DefaultProcessorJson.doInBackground fetches the reply and calls parseJson on
 * the background thread. The status string returned here then decides, in onPostExecute, whether
 * the listener gets loadSuccess or loadFailed. Rows are read only when the top-level "status" is
 * "000", with each field falling back to a default on error. Each row is then kept or dropped by
 * its status and its age in days.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.Vector;

import net.bridelia.sbtrivia.data.ChallengeData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class ChallengeProcessor extends DefaultProcessorJson
{
    private String statusRequest;
    private String jsonString;
    private JSONObject jsonObject;
    /**
     * Caller-owned list that parseJson appends to. It is never cleared here, so rows from an
     * earlier parse stay ahead of new ones.
     */
    private Vector<ChallengeData> challData;

    public ChallengeProcessor(LoadListener _loadListener, Vector<ChallengeData> _challData)
    {
        super(_loadListener);

        challData=_challData;
    }

    /**
     * Returns the reply's status string. It returns null when the reader is null, the body is not
     * a JSON object, "status" can't be read, or a later JSON error aborts the read.
     */
    protected String parseJson(InputStreamReader _isr)
    {
        System.out.println("challenge json parse start");

        statusRequest=null;

        if(_isr==null)
        {
            System.out.println("challenge json parse end");

            return statusRequest;
        }

        // jsonString and jsonObject hold only the latest reply; each call overwrites them.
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

            // Comparing against the literal keeps a null status from throwing. Any other code
            // skips the rows but is still returned, so the listener receives it through
            // loadFailed.
            if ("000".equals(statusRequest))
            {
                // A missing or non-array "data" throws to the outer catch, which nulls the status.
                // A bad row inside the loop does the same, and the rows already appended stay in
                // challData.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                JSONObject row;
                int challenge_id;
                int opponent_id;
                String opponent_name;
                String opponent_avatar;
                int opponent_score;
                int my_score;
                int stage;
                int surrender;
                int status;
                int isCreator;
                long date_create;

                for (int i=0; i<jsonArray.length(); i++)
                {
                    row = jsonArray.getJSONObject(i);

                    // Numeric fields may arrive as numbers or numeric strings; getInt reads both.
                    // A missing, empty, null or non-numeric value gives 0.
                    try
                    {
                        challenge_id = row.getInt("challenge_id");
                    }
                    catch (JSONException e)
                    {
                        challenge_id = 0;

                        printError(e);
                    }

                    try
                    {
                        opponent_id = row.getInt("opponent_id");
                    }
                    catch (JSONException e)
                    {
                        opponent_id = 0;

                        printError(e);
                    }

                    try
                    {
                        opponent_name = row.getString("opponent_name");
                    }
                    catch (JSONException e)
                    {
                        opponent_name = null;

                        printError(e);
                    }

                    try
                    {
                        opponent_avatar = row.getString("opponent_avatar");
                    }
                    catch (JSONException e)
                    {
                        opponent_avatar = null;

                        printError(e);
                    }

                    try
                    {
                        opponent_score = row.getInt("opponent_score");
                    }
                    catch (JSONException e)
                    {
                        opponent_score = 0;

                        printError(e);
                    }

                    try
                    {
                        my_score = row.getInt("my_score");
                    }
                    catch (JSONException e)
                    {
                        my_score = 0;

                        printError(e);
                    }

                    try
                    {
                        stage = row.getInt("stage");
                    }
                    catch (JSONException e)
                    {
                        stage = 0;

                        printError(e);
                    }

                    try
                    {
                        surrender = row.getInt("surrender");
                    }
                    catch (JSONException e)
                    {
                        surrender = 0;

                        printError(e);
                    }

                    try
                    {
                        status = row.getInt("status");
                    }
                    catch (JSONException e)
                    {
                        status = 0;

                        printError(e);
                    }

                    try
                    {
                        isCreator = row.getInt("isCreator");
                    }
                    catch (JSONException e)
                    {
                        isCreator = 0;

                        printError(e);
                    }

                    try
                    {
                        // The creation time is read from the "date_update" key, in milliseconds as
                        // the day arithmetic below expects. When it can't be read, the current
                        // time is used instead, which gives an age of 0 days.
                        date_create = row.getLong("date_update");
                    }
                    catch (JSONException e)
                    {
                        date_create = System.currentTimeMillis();

                        printError(e);
                    }

                    System.out.println(">>>date"+date_create);
                    boolean add=false;

                    // The age of the timestamp in whole days, truncating: 604800000 ms / 60000 =
                    // 10080 minutes, / 60 = 168 hours, / 24 = 7 days.
                    long diffDate=(System.currentTimeMillis()-date_create)/(60*1000)/60/24;

                    // Status 1 entries are kept only when that age is below 7 days. Status 0 is
                    // always kept, and any other status is dropped.
                    if(diffDate<7 && status==1)
                    {
                        // Example: a status 1 row last updated 3 days ago (259200000 ms) has
                        // diffDate 3 and is kept; at 7 days or more it is dropped. A timestamp in
                        // the future gives a negative age, which also passes the check.
                        add=true;
                    }
                    else if(status==0)
                    {
                        // A row whose status could not be read defaults to 0 and so is kept here.
                        add=true;
                    }

                    if(add)
                    {
                        // Surrender is applied through a setter after construction. Rows are
                        // appended in array order, minus the dropped ones.
                        ChallengeData cd=new ChallengeData(challenge_id, opponent_id, opponent_name, opponent_avatar, opponent_score, my_score, stage, status, isCreator, date_create);
                        cd.setSurrender(surrender);

                        challData.add(cd);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // The status is cleared so that onPostExecute reports failure, even if "000" had
            // already been read.
            printError(e);

            System.out.println("Error JSON : "+e);

            statusRequest=null;
        }

        System.out.println("challenge json parse end");

        return statusRequest;
    }
}
