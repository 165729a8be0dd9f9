/*
 * Response type for an invite screen. The xUtils @HttpResponse annotation hands parsing to
 * JsonResponseParser, and data nests an article bean and a member bean made of plain strings.
 * Every level reads null until its setter runs, so a chain such as getData().getMember().getQr()
 * throws NullPointerException if data or member was never stored.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class InviteBean extends BaseBean {


    /**
     * data : {"article":{"content":"文章内容","image":"图片"},"member":{"header_img":"头像","nickname":"昵称","qr":"二维码"}}
     * time : 当前服务器时间
     */

    private DataBean data;
    /**
     * time is kept as the string it was set to, and nothing here parses or compares it.
     */
    private String time;

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class DataBean {
        /**
         * article : {"content":"文章内容","image":"图片"}
         * member : {"header_img":"头像","nickname":"昵称","qr":"二维码"}
         */

        private ArticleBean article;
        /**
         * member and article are independent, and either may be null while the other is set.
         */
        private MemberBean member;

        public ArticleBean getArticle() {
            return article;
        }

        public MemberBean getMember() {
            return member;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        /**
         * Getters return the strings exactly as stored, with no URL or image handling applied to
         * header_img or qr.
         */
        public static class MemberBean {
            /**
             * header_img : 头像
             * nickname : 昵称
             * qr : 二维码
             */

            private String header_img;
            private String nickname;
            private String qr;

            public String getHeader_img() {
                return header_img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getQr() {
                return qr;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setQr(String qr) {
                this.qr = qr;
            }
        }

        /**
         * Holds article text and an image string. Neither is trimmed, checked or escaped here, so
         * any markup in content reaches callers unchanged.
         */
        public static class ArticleBean {
            /**
             * content : 文章内容
             * image : 图片
             */

            private String content;
            private String image;

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
