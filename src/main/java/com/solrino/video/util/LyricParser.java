/*
 * Turns lyric text and SRT subtitle files into lists of LrcLine entries, with start and end times
 * in milliseconds, for LrcView. parseLrc decodes a few HTML numeric entities, splits the text into
 * lines and reads a fixed-width [mm:ss.xx] stamp from each timed line. parseSrtFile reads a file
 * block by block and converts each block with parseSrtBlock. That step uses splitLine to cut text
 * that LrcView reports as too long, and fixLineTimes then marks gaps between lines. readAssetText
 * loads an asset into one string with blank lines dropped.
 */
package com.solrino.video.util;

import android.content.Context;
import android.util.Log;

import com.solrino.base.log.AppLog;
import com.solrino.video.view.LrcLine;
import com.solrino.video.view.LrcView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LyricParser
{

    /**
     * In fixLineTimes, a gap between subtitle lines longer than this many milliseconds gives the
     * next line a highlighted lead-in range.
     */
    private static final int OFFSET_MS = 1000;//偏移1S

    /**
     * 解析歌词文本
     */
    public static List<LrcLine> parseLrc(String lrc)
    {
        // Builds the list in a single pass: each timed line closes the previous entry by setting
        // that entry's end time to its own start. No exception handling is done here, so a
        // malformed stamp propagates to the caller.
        List<LrcLine> lrcLineList = new ArrayList<>();
        lrc = lrc.replaceAll("&#58;", ":");
        lrc = lrc.replaceAll("&#10;", "\n");
        lrc = lrc.replaceAll("&#46;", ".");
        lrc = lrc.replaceAll("&#32;", " ");
        lrc = lrc.replaceAll("&#45;", "-");
        lrc = lrc.replaceAll("&#13;", "\r");
        lrc = lrc.replaceAll("&#39;", "\'");
        // The entity replacements must run before this split, or lines encoded with "&#10;" would
        // never be separated.
        String[] split = lrc.split("\n");
        for (int i = 0; i < split.length; i++)
        {
            String s = split[i];
            // Only lines containing a dot are treated as timed lines; all others are skipped.
            if (s.contains("."))
            {
                // Each field is read as exactly two characters after the first '[', ':' and '.'.
                // For example, "[01:23.45]Hello" gives 1*60000 + 23*1000 + 45*10 = 83450 ms. A
                // non-numeric pair throws NumberFormatException out of parseLrc.
                String min = s.substring(s.indexOf("[") + 1, s.indexOf("[") + 3);
                String second = s.substring(s.indexOf(":") + 1, s.indexOf(":") + 3);
                String mSecond = s.substring(s.indexOf(".") + 1, s.indexOf(".") + 3);
                long startTime = Long.valueOf(min) * 60 * 1000
                        + Long.valueOf(second) * 1000
                        + Long.valueOf(mSecond) * 10;

                // Text after the first ']' is kept. A stamp with nothing after it becomes the text
                // "music", so it still occupies a line.
                String text = s.substring(s.indexOf("]") + 1);
                if (text == null || "".equals(text))
                {
                    text = "music";
                }
                LrcLine lrcLine = new LrcLine();
                lrcLine.setStartTime(startTime);
                lrcLine.setText(text);
                lrcLineList.add(lrcLine);
                if (lrcLineList.size() > 1)
                {
                    lrcLineList.get(lrcLineList.size() - 2).setEndTime(startTime);
                }
                // If the final split line is timed, its entry ends 100000 ms after its start. If
                // the final split line has no dot, the last entry keeps whatever end time LrcLine
                // has by default.
                if (i == split.length - 1)
                {
                    lrcLineList.get(lrcLineList.size() - 1).setEndTime(startTime + 100000);
                }
            }

        }
        return lrcLineList;

    }

    /**
     * Non-blank lines are rejoined with "\r\n". On any failure the stack trace is printed and an
     * empty string is returned. The reader, once opened, is closed in the finally block.
     */
    public static String readAssetText(final Context context, String lrc)
    {

        BufferedReader bufReader = null;
        try
        {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(lrc));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
            {
                if (line.trim().equals(""))
                {
                    continue;
                }
                Result += line + "\r\n";
            }
            return Result;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (bufReader != null)
            {
                try
                {
                    bufReader.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return "";

    }

    /**
     * 加载SRT文件
     */
    public static List<LrcLine> parseSrtFile(String filePsth, LrcView lrcView)
    {
        // An empty list is returned if the file cannot be opened or read. After a later failure,
        // the list holds the blocks parsed before it.
        List<LrcLine> list = new ArrayList<LrcLine>();
        FileInputStream in = null;
        BufferedReader br = null;
        try
        {
            in = new FileInputStream(new File(filePsth));
            list.clear();
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;

            StringBuffer strBuf = new StringBuffer();

            // Non-empty lines are joined with '@' into strBuf, and a blank line ends the current
            // block. For example, "1", "00:00:01,000 --> 00:00:02,000" and "Hi" become
            // "1@00:00:01,000 --> 00:00:02,000@Hi@".
            while ((line = br.readLine()) != null)
            {
                if (!line.equals(""))
                {
                    strBuf.append(line);
                    strBuf.append("@");
                } else
                {
                    parseSrtBlock(lrcView, list, strBuf);
                }
            }
            // Handles a last block that is not followed by a blank line.
            if (strBuf.toString().length() > 0)
            {
                parseSrtBlock(lrcView, list, strBuf);
            }

            // Runs only after every block has been added, because it compares each line with its
            // neighbour.
            fixLineTimes(list);

        } catch (Throwable t)
        {
            Log.i("db", "parseSrt exception:", t);
        } finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * The first line is always highlighted, with a lead-in range from 0 to its own start. For each
     * later index i, if line i+1 starts more than OFFSET_MS after line i ends, line i+1 is
     * highlighted over that gap. For example, an end of 5000 and a next start of 7000 give a gap
     * of 2000 > 1000, so the range is 5000 to 7000. The gap after the first line is not checked,
     * because index 0 takes the other branch.
     */
    private static void fixLineTimes(List<LrcLine> list)
    {

        // Null lists and single-line lists are left unchanged, so a lone line gets no lead-in.
        if (list == null || list.size() <= 1)
        {
            return;
        }

        int lineCount = list.size();
        for (int i = 0; i < lineCount - 1; ++i)
        {
            LrcLine line = list.get(i);
            if (i == 0)
            {
                line.setHighlighted(true);
                line.setExtraStart(0);
                line.setExtraEnd(line.getStartTime());
            } else
            {
                LrcLine nextLine = list.get(i + 1);
                if ((nextLine.getStartTime() - line.getEndTime()) > OFFSET_MS)
                {//如果两段台词的间隙大于1秒

                    nextLine.setHighlighted(true);
                    nextLine.setExtraStart(line.getEndTime());
                    nextLine.setExtraEnd(nextLine.getStartTime());
                }
            }
        }
    }

    /**
     * 解析SRT字幕文件中的一个条目
     */
    private static void parseSrtBlock(LrcView lrcView, List list, StringBuffer strBuf) throws UnsupportedEncodingException
    {
        // Expects the '@'-joined parts in this order: an index line, a time line, then one or more
        // text lines. The buffer is cleared on every exit path so the next block starts empty.
        try
        {
            String[] subArr = strBuf.toString().split("@");
            if (subArr.length < 3)//至少三行才是一个完整条目
            {
                strBuf.delete(0, strBuf.length());
                return;
            }
            LrcLine lineBean = new LrcLine();

            String UTF8 = "UTF-8";

            // For "00:01:02,500 --> 00:01:04,000", splitting on ":\\D*" gives hour 0, minute 1 and
            // "02,500". That remainder is split on non-digits into 2 s and 500 ms, so start =
            // ((0*3600)+(1*60)+2)*1000+500 = 62500.
            String[] times = subArr[1].split("-->");
            String timeBegin = times[0].trim();
            String timeEnd = times[1].trim();

            times = timeBegin.split(":\\D*");
            int hour = Integer.parseInt(times[0].trim());
            int min = Integer.parseInt(times[1].trim());
            times = times[2].trim().split("\\D+");
            int sec = Integer.parseInt(times[0].trim());
            int mSec = Integer.parseInt(times[1].trim());

            times = timeEnd.split(":\\D*");
            int mEndHour = Integer.parseInt(times[0].trim());
            int mEndMin = Integer.parseInt(times[1].trim());
            times = times[2].trim().split("\\D+");
            int mEndSec = Integer.parseInt(times[0].trim());
            int mEndMSec = Integer.parseInt(times[1].trim());

            int start = ((hour * 3600) + (min * 60) + sec) * 1000 + mSec;
            int end = ((mEndHour * 3600) + (mEndMin * 60) + mEndSec) * 1000 + mEndMSec;

            // Text lines are joined with "\n" and the trailing newline is removed. Multi-line
            // subtitles therefore keep their line breaks.
            String temp = "";
            for (int i = 2; i < subArr.length; i++)
            {
                temp += subArr[i] + "\n";
            }
            temp = temp.substring(0, temp.length() - 1);

            lineBean.setStartTime(start);
            lineBean.setEndTime(end);
            lineBean.setText(new String(temp.getBytes(), UTF8));
            // When splitLine has already added the pieces, the whole line must not be added again.
            if (!splitLine(lrcView, list, lineBean, start, end))
            {
                list.add(lineBean);
            }
            strBuf.delete(0, strBuf.length());
        } catch (Exception e)
        {
            e.printStackTrace();
            AppLog.logLiveCommonThrowable("", "parse lrc line :", e);
            strBuf.delete(0, strBuf.length());
        }
    }

    /**
     * 文本需要拆分时递归拆成两行，时间按中点平分
     */
    private static boolean splitLine(LrcView lrcView, List list, LrcLine lineBean, int start, int end)
    {
        // Halves the text by character count and the time span at its midpoint, then recurses on
        // each half until LrcView no longer asks for a split. Pieces are added in order. For
        // example, "ABCDEF" over 0–4000 ms becomes "ABC" over 0–2000 and "DEF" over 2000–4000.
        // Returns false without adding anything when no split is needed.
        boolean needSplit = lrcView.needsSplit(lineBean.getText());
        if (needSplit)
        {
            String text = lineBean.getText();
            int middle = text.length() / 2;
            String text1 = text.substring(0, middle);
            String text2 = text.substring(middle);
            int middleTime = (end + start) / 2;

            LrcLine firstLine = new LrcLine();
            firstLine.setStartTime(start);
            firstLine.setEndTime(middleTime);
            firstLine.setText(text1);
            if (!splitLine(lrcView, list, firstLine, start, middleTime))
            {
                list.add(firstLine);
            }

            LrcLine secondLine = new LrcLine();
            secondLine.setStartTime(middleTime);
            secondLine.setEndTime(end);
            secondLine.setText(text2);
            if (!splitLine(lrcView, list, secondLine, middleTime, end))
            {
                list.add(secondLine);
            }
        }
        return needSplit;
    }
}
