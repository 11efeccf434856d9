/*
 * Holds a reply with string success flag and message, plus a list of two-string Result entries.
 */
package tw.gov.jaltaza.onlineregapp.data;

import java.util.List;

public class CGetHeadNeckCancer {

    public String isSuccess;
    public String message;
    public List<Result> resultList;

    public static class Result {

        public String isCancerPatient;
        public String hhisnum;

    }
}
