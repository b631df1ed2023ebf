/*
 * Checks form input against fixed patterns for accounts, emails, phones, nicknames, passwords,
 * names, regions, streets and six-digit codes. The validate… methods need a Context and show a
 * short Toast giving the reason on failure. The isValid… counterparts apply the same pattern and
 * only return the result. The pattern-based methods compile their regex on every call and share no
 * state beyond the lazily created instance.
 */
package com.valrira.student.util;

import android.content.Context;
import android.widget.Toast;

import com.valrira.student.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单验证类
 */
public class FormValidator {
    public static FormValidator instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FormValidator getInstance() {
        if(instance==null){
            instance=new FormValidator();
        }
        return instance;
    }

    /**
     * 验证是否是手机号或者邮箱
     */
    public Boolean validateAccount(String value, Context context) {

        // The phone form is exactly 11 digits starting with 1: "13800138000" passes, while
        // "23800138000" or a 10-digit number fails. The email form needs a suffix of 2-3 letters
        // after the last dot of the domain.
        String phoneRegex = "^1[\\d]{10}$";
        String emailRegex = "^[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*\\.[a-zA-Z]{2,3}$";
        Pattern p = Pattern.compile(phoneRegex);
        Pattern p2 = Pattern.compile(emailRegex);
        Matcher m = p.matcher(value);
        Matcher m2 = p2.matcher(value);
        // Either form is enough. matches() must cover the whole string, so surrounding spaces make
        // both forms fail.
        if (m.matches() || m2.matches()) {
            return true;
        } else {
            Toast.makeText(context, "请输入正确账号", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 验证是否是手机号或者邮箱
     */
    public Boolean isValidAccount(String value) {

        // Same check as validateAccount but without a message. The value must be non-null, because
        // Pattern.matcher throws on null.
        String phoneRegex = "^1[\\d]{10}$";
        String emailRegex = "^[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*\\.[a-zA-Z]{2,3}$";
        Pattern p = Pattern.compile(phoneRegex);
        Pattern p2 = Pattern.compile(emailRegex);
        Matcher m = p.matcher(value);
        Matcher m2 = p2.matcher(value);
        if (m.matches() || m2.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 邮箱格式检查
     */
    public Boolean validateEmail(String value, Context context) {
        String emailRegex = "^[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*\\.[a-zA-Z]{2,3}$";
        Pattern p = Pattern.compile(emailRegex);
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return true;
        } else {
            Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 昵称填写规则
     */
    public Boolean validateNickname(String value, Context context) {
        // The allowed characters are the CJK unified ideograph range, ASCII letters, digits and
        // underscore.
        String rule = "^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$";
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(value);
        // Length is counted in chars: more than 3 and fewer than 13 means 4-12. So "abc" fails
        // even though it matches the pattern.
        if (m.matches() && value.length() > 3 && value.length() < 13) {
            return true;
        } else {
            Toast.makeText(context, "昵称由4-12个字符组成，支持中文、英文和数字,下划线", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 密码格式校验
     */
    public Boolean validatePassword(String value, Context context) {
        // \w here means letters, digits and underscore, 6-20 of them. "abc12" (5 chars) fails, and
        // "abc 123" fails on the space.
        String rule = "^[\\w]{6,20}$";
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return true;
        } else {
            Toast.makeText(context, "密码由6-20位的字母、数字和下划线组成。", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 密码格式是否符合规范
     */
    public Boolean isValidPassword(String value) {
        String rule = "^[\\w]{6,20}$";
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 两次密码是否匹配
     */
    public Boolean validateMatch(String aim, String value, Context context) {
        // Compared as plain text, so "a.c" does not accept "abc".
        if (aim.equals(value)) {
            return true;
        } else {
            Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 手机号验证规则
     */
    public Boolean validatePhone(String value, Context context) {
        String aim = "^1[\\d]{10}$";
        // Null, empty or all-whitespace input gets the empty-field message before the format is
        // checked.
        if (value != null && value.trim().length() != 0) {
            Pattern pattern = Pattern.compile(aim);
            Matcher matcher = pattern.matcher(value);
            if (matcher.matches()) {
                return true;
            } else {
                Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 手机号验证规则
     */
    public Boolean isValidPhone(String value) {
        // Unlike validatePhone, there is no null or blank check here; an empty string simply fails
        // the pattern.
        String aim = "^1[\\d]{10}$";
            Pattern pattern = Pattern.compile(aim);
            Matcher matcher = pattern.matcher(value);
            if (matcher.matches()) {
                return true;
            } else {
                return false;
            }
    }
/**
 * 姓名验证
 */

    public Boolean validateName(String value, Context context) {
        String aim = "^[\\u4e00-\\u9fa5]{2,5}$";
        // The blank test trims, but the pattern sees the raw value. So " 张三" passes this check and
        // then fails the 2-5 character pattern.
        if (value != null && value.trim().length() != 0) {
            Pattern pattern = Pattern.compile(aim);
            Matcher matcher = pattern.matcher(value);
            if (matcher.matches())
                return true;
            else {
                Toast.makeText(context, "姓名格式不正确，请输入2-5个中文", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context, "姓名不能空", Toast.LENGTH_SHORT).show();
            return false;
        }
    }



    /**
     * 地点验证
     */
    public boolean validateRegion( String value, Context context) {
        // Text equal to the hint string resource means no region was chosen. The value must be
        // non-null.
        if (value.equals(context.getString(R.string.address_place_hint))) {
            Toast.makeText(context, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
        }
    /**
     * 地址验证
     */
    public Boolean validateStreet( String value, Context context) {

            // Whitespace anywhere rejects the value: "12 Main Street" fails, while "12MainStreet"
            // passes.
            String aim = "^[^\\s]+$";
            // Unlike the phone and name checks, this test does not trim. Whitespace-only input
            // therefore reaches the pattern and gets the format message instead of the empty
            // message.
            if (value != null && value.length() != 0) {
                Pattern pattern = Pattern.compile(aim);
                Matcher matcher = pattern.matcher(value);
                if (matcher.matches()) {
                    return true;
                } else {
                    Toast.makeText(context, "街道地址填写错误", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(context, "街道地址不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }


    /**
     * 验证码验证
     */
    public Boolean validateVerifyCode(String value, Context context) {
        // Exactly six digits: "12345" and "1234567" both fail.
        String regex = "^\\d{6}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return true;
        } else {
            Toast.makeText(context, "验证码格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 验证码验证
     */
    public Boolean isValidVerifyCode(String value) {
        String regex = "^\\d{6}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }
}
