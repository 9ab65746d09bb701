/*
 * Reads the per-round detail reply for a challenge into DetailChallengeData objects appended to
 * the caller's Vector. It serves as the parseJson step of DefaultProcessorJson: the base task
 * fetches the reply, this method parses it on the background thread, and the returned status
 * drives the listener callbacks. Rows are read only when "status" is "000". Every row in "data" is
 * added with no filtering by status or age. Any field that can't be read falls back to 0, null or
 * the current time.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.Vector;

import net.bridelia.sbtrivia.data.DetailChallengeData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class DetailChallengeProcessor extends DefaultProcessorJson
{
    private String statusRequest;
    private String jsonString;
    private JSONObject jsonObject;
    /**
     * Filled in place and never cleared here, so repeated parses keep appending.
     */
    private Vector<DetailChallengeData> challData;

    public DetailChallengeProcessor(LoadListener _loadListener, Vector<DetailChallengeData> _challData)
    {
        super(_loadListener);

        challData=_challData;
    }

    /**
     * Returns the top-level status. It returns null when the reader is null, the body can't be
     * parsed, or a JSON error escapes the per-field handlers.
     */
    protected String parseJson(InputStreamReader _isr)
    {
        System.out.println("detail challenge json parse start");

        statusRequest=null;

        if(_isr==null)
        {
            System.out.println("detail challenge json parse end");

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

            // The comparison is null-safe. A code other than "000" skips the rows and is returned
            // so it reaches loadFailed.
            if ("000".equals(statusRequest))
            {
                // A missing "data" array or a non-object row jumps to the outer catch. Rows
                // already added stay in challData while the status becomes null.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                JSONObject row;
                int challenge_id;
                int my_score;
                int opponent_score;
                int my_answer;
                int opponent_answer;
                int stage;
                String param;
                int status;
                long date_create;

                for (int i=0; i<jsonArray.length(); i++)
                {
                    row = jsonArray.getJSONObject(i);

                    try
                    {
                        // Numbers may arrive as strings; getInt reads both. A missing, empty,
                        // null or non-numeric value gives 0.
                        challenge_id = row.getInt("challenge_id");
                    }
                    catch (JSONException e)
                    {
                        challenge_id = 0;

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
                        // The opponent fields are read from "oppo_score" and "oppo_answer", and
                        // the own answer from "me_answer". A key that doesn't match the reply
                        // exactly falls back to 0.
                        opponent_score = row.getInt("oppo_score");
                    }
                    catch (JSONException e)
                    {
                        opponent_score = 0;

                        printError(e);
                    }

                    try
                    {
                        my_answer = row.getInt("me_answer");
                    }
                    catch (JSONException e)
                    {
                        my_answer = 0;

                        printError(e);
                    }

                    try
                    {
                        opponent_answer = row.getInt("oppo_answer");
                    }
                    catch (JSONException e)
                    {
                        opponent_answer = 0;

                        printError(e);
                    }

                    try
                    {
                        // param is kept as a raw string and is null when it can't be read.
                        param = row.getString("param");
                    }
                    catch (JSONException e)
                    {
                        param = null;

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
                        status = row.getInt("status");
                    }
                    catch (JSONException e)
                    {
                        status = 0;

                        printError(e);
                    }

                    try
                    {
                        // The timestamp comes from "date_update". If it can't be read, the current
                        // time in milliseconds is used instead.
                        date_create = row.getLong("date_update");
                    }
                    catch (JSONException e)
                    {
                        date_create = System.currentTimeMillis();

                        printError(e);
                    }

                    // Rows are appended in array order, one per entry in "data".
                    DetailChallengeData dcd=new DetailChallengeData(challenge_id, my_score, opponent_score, my_answer, opponent_answer, stage, param, status, date_create);

                    challData.add(dcd);
                }
            }
        }
        catch (JSONException e)
        {
            printError(e);

            System.out.println("Error JSON : "+e);

            statusRequest=null;
        }

        System.out.println("detail challenge json parse end");

        return statusRequest;
    }
}
