/*
 * Groups the request-side data shapes as static nested classes with public fields and no logic: a
 * contact pair, a sku id and count, device and app header values, update text with a link, and
 * four user profile sections. The profile sections for bank, basic, work and contacts details
 * implement Serializable. Each of them overrides toString to print every field, quoted, in
 * declaration order. The outer class has no fields and only serves as a namespace.
 */
package com.belmelor.axy.bean;

import java.io.Serializable;

public class LazyCardEntityRequest {


    public static class ContactsInfo {

        public String name;
        public String phone;

    }

    public static class BuySkuInfo {

        /**
         * Boxed Integer rather than int, so either value can be left null instead of defaulting to
         * zero.
         */
        public Integer skuId;
        public Integer skuNum;

    }

    /**
     * All header values are free strings; nothing here checks or fills them.
     */
    public static class HeadInfo {

        public String udid;
        public String deviceModel;
        public String osVersion;
        public String operationSys;
        public String brand;
        public String channel;
        public String bag;
        public String appVersion;

    }

    public static class UpdateContent{
        public String desc;
        public String url;
    }

    /**
     * Serializable lets these profile sections be stored or passed as serialized objects; every
     * field is a String, which is itself Serializable.
     */
    public static class UserBank implements Serializable{
        public String cardNum;
        public String openCity;
        public String bankPhone;


        /**
         * Prints all three fields, each wrapped in single quotes; a null field prints as null
         * inside the quotes, the same as the text null would.
         */
        @Override
        public String toString() {
            return "UserBank{" +
                    "cardNum='" + cardNum + '\'' +
                    ", openCity='" + openCity + '\'' +
                    ", bankPhone='" + bankPhone + '\'' +
                    '}';
        }
    }

    public static class UserBasic implements Serializable{
        public String education;
        public String marriage;
        public String workType;
        public String income;
        public String usage;
        public String haveCreditCard;
        public String haveSocial;
        public String haveReserveFunds;
        /**
         * workCity appears in both UserBasic and UserWork; the two are separate fields with no
         * link between them.
         */
        public String workCity;
        public String detailAddress;

        @Override
        public String toString() {
            return "UserBasic{" +
                    "education='" + education + '\'' +
                    ", marriage='" + marriage + '\'' +
                    ", workType='" + workType + '\'' +
                    ", income='" + income + '\'' +
                    ", usage='" + usage + '\'' +
                    ", haveCreditCard='" + haveCreditCard + '\'' +
                    ", haveSocial='" + haveSocial + '\'' +
                    ", haveReserveFunds='" + haveReserveFunds + '\'' +
                    ", workCity='" + workCity + '\'' +
                    ", detailAddress='" + detailAddress + '\'' +
                    '}';
        }
    }

    public static class UserWork implements Serializable{
        public String companyName;
        public String companyAreaTel;
        public String companyTel;
        public String workCity;
        public String detailWorkAddress;

        @Override
        public String toString() {
            return "UserWork{" +
                    "companyName='" + companyName + '\'' +
                    ", companyAreaTel='" + companyAreaTel + '\'' +
                    ", companyTel='" + companyTel + '\'' +
                    ", workCity='" + workCity + '\'' +
                    ", detailWorkAddress='" + detailWorkAddress + '\'' +
                    '}';
        }
    }

    public static class UserContacts implements Serializable{
        /**
         * Room for exactly two contacts rather than a list, each a relationship, name and phone
         * triple numbered 1 and 2.
         */
        public String relationship1;
        public String relationshipName1;
        public String relationshipPhone1;
        public String relationship2;
        public String relationshipName2;
        public String relationshipPhone2;

        @Override
        public String toString() {
            return "UserContacts{" +
                    "relationship1='" + relationship1 + '\'' +
                    ", relationshipName1='" + relationshipName1 + '\'' +
                    ", relationshipPhone1='" + relationshipPhone1 + '\'' +
                    ", relationship2='" + relationship2 + '\'' +
                    ", relationshipName2='" + relationshipName2 + '\'' +
                    ", relationshipPhone2='" + relationshipPhone2 + '\'' +
                    '}';
        }
    }

}
