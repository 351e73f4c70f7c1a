/*
 * One page of user evaluations. data carries a count as a string, an average as a float and the
 * info list of reviews. Each review has a nickname, time, content, a float grade, head and a list
 * of image strings.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:用户评价（一页）
 */
public class UserEvaluatioinNetBean {

    private EvaluationData data;

    public EvaluationData getData() {
        return data;
    }

    public static class EvaluationData {
        /**
         * count is text while average is numeric, so the two need different handling.
         */
        private String count;
        /**
         * A primitive float, so it reads 0 when the reply leaves it unset.
         */
        private float average;
        private List<InfoNetBean> info;

        public String getCount() {
            return count;
        }

        public float getAverage() {
            return average;
        }

        public List<InfoNetBean> getInfo() {
            return info;
        }
    }

    public static class InfoNetBean {
        private String nickname;
        private String time;
        private String content;
        private float grade;
        private String head;
        /**
         * These are the picture strings a full-screen viewer receives as a list of paths.
         */
        private List<String> image;

        public String getNickname() {
            return nickname;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public float getGrade() {
            return grade;
        }

        public String getHead() {
            return head;
        }

        public List<String> getImage() {
            return image;
        }
    }
}
