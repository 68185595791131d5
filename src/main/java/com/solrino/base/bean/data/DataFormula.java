/*
 * Describes one rule that pairs a DataNovelVariable with an operation code and an operand, scoped
 * by chapter and dialog ids. The operand is either a fixed value or a min-to-max range. The
 * operation code maps to a symbol or a Chinese word for display, and getValueToString renders the
 * operand. The two setDataFormula overloads copy a rule from another DataFormula or from a
 * DataFormulaResp, and they differ in which id field they fill.
 */
package com.solrino.base.bean.data;

import com.solrino.base.utils.NumberFormatUtils;

/**
 * 规则
 * formula        integer-公式表达式 1、等于，2、加，3、减，4、乘，5、除 6、大于 7、大于等于 8、小于 9、小于等于
 * value       long -值
 * valueType    integer 值类型 1、固定 2、随机
 * min  long 随机值的最小
 * max  long 随机值的最大
 */
public class DataFormula implements BaseData {

    //id
    private long id;

    //公式ID
    private long formulaId;

    //类型 1 下游对上游的影响 2 剧情产出(改变自身，比如好感度)

    private int formulaType;

    //章节ID
    private long chapterId;

    //剧情ID
    private long dialogId;

    //公式
    private int formula;

    //值
    private long value;

    //值类型
    private int valueType;

    //随机最小值
    private long min;

    //随机最大值
    private long max;

    //变量
    private DataNovelVariable variable;

    /**
     * Values for formulaType. The value 3 is a kind not listed in the field comment above.
     */
    public static final int FORMULA_TYPE_RELATIONSHIP = 1;
    public static final int FORMULA_TYPE_SELF_ATTRIBUTE = 2;
    public static final int FORMULA_TYPE_OTHER = 3;

    /**
     * Values for valueType; they decide how getValueToString renders the operand.
     */
    public static final int VALUE_TYPE_FIXED = 1;
    public static final int VALUE_TYPE_RANDOM = 2;

    /**
     * Codes for the formula field, with the same values as DataFormulaResp.Formula.
     */
    public interface Formula {
        int EQUAL = 1; //等于
        int ADD = 2; //加
        int SUBTRACT = 3; //减
        int MULTIPLY = 4; //乘
        int DIVIDE = 5; //除
        int MORE_THAN = 6; //大于
        int MORE_THAN_EQUAL_TO = 7; //大于等于
        int LESS_THAN = 8; //小于
        int LESS_THAN_EQUAL_TO = 9; //小于等于
    }

    public DataNovelVariable getVariable() {
        return variable;
    }

    public void setVariable(DataNovelVariable variable) {
        this.variable = variable;
    }

    public long getFormulaId() {
        return formulaId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFormulaId(long id) {
        this.formulaId = id;
    }

    public int getFormulaType() {
        return formulaType;
    }

    public void setFormulaType(int formulaType) {
        this.formulaType = formulaType;
    }

    /**
     * Maps the formula code to an operator symbol, e.g. 4 gives "x" and 7 gives ">=". A code
     * outside 1 to 9, including the default 0, yields an empty string.
     */
    public String getFormulaToString() {
        String formula = "";
        switch (this.formula) {
            case Formula.EQUAL:
                formula = "=";
                break;
            case Formula.ADD:
                formula = "+";
                break;
            case Formula.SUBTRACT:
                formula = "-";
                break;
            case Formula.MULTIPLY:
                formula = "x";
                break;
            case Formula.DIVIDE:
                formula = "/";
                break;
            case Formula.MORE_THAN:
                formula = ">";
                break;
            case Formula.MORE_THAN_EQUAL_TO:
                formula = ">=";
                break;
            case Formula.LESS_THAN:
                formula = "<";
                break;
            case Formula.LESS_THAN_EQUAL_TO:
                formula = "<=";
                break;
            default:
                break;
        }
        return formula;
    }

    /**
     * Same mapping as getFormulaToString but to Chinese words, e.g. 2 gives "增加"; unknown codes
     * also yield an empty string.
     */
    public String getFormulaText() {
        String formula = "";
        switch (this.formula) {
            case Formula.EQUAL:
                formula = "等于";
                break;
            case Formula.ADD:
                formula = "增加";
                break;
            case Formula.SUBTRACT:
                formula = "减少";
                break;
            case Formula.MULTIPLY:
                formula = "乘";
                break;
            case Formula.DIVIDE:
                formula = "除";
                break;
            case Formula.MORE_THAN:
                formula = "大于";
                break;
            case Formula.MORE_THAN_EQUAL_TO:
                formula = "大于等于";
                break;
            case Formula.LESS_THAN:
                formula = "小于";
                break;
            case Formula.LESS_THAN_EQUAL_TO:
                formula = "小于等于";
                break;
            default:
                break;
        }
        return formula;
    }

    public int getFormula() {
        return formula;
    }

    public void setFormula(int formula) {
        this.formula = formula;
    }


    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }


    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Copies every rule field from another DataFormula and puts its id into id, leaving formulaId
     * unchanged. The variable reference is shared, not copied, so both objects point at the same
     * DataNovelVariable. A null argument throws NullPointerException.
     */
    public void setDataFormula(DataFormula dataFormula) {
        this.chapterId = dataFormula.getChapterId();
        this.dialogId = dataFormula.getDialogId();
        this.variable = dataFormula.getVariable();
        this.id = dataFormula.getId();

        this.formulaType = dataFormula.getFormulaType();
        this.formula = dataFormula.getFormula();
        this.value = dataFormula.getValue();
        this.valueType = dataFormula.getValueType();
        this.min = dataFormula.getMin();
        this.max = dataFormula.getMax();
    }

    /**
     * Here the source's id goes into formulaId rather than id, so this object's own id keeps its
     * previous value. The variable reference is shared here too.
     */
    public void setDataFormula(DataFormulaResp dataFormula) {
        this.chapterId = dataFormula.getChapterId();
        this.dialogId = dataFormula.getDialogId();
        this.variable = dataFormula.getVariable();
        this.formulaId = dataFormula.getId();

        this.formulaType = dataFormula.getFormulaType();
        this.formula = dataFormula.getFormula();
        this.value = dataFormula.getValue();
        this.valueType = dataFormula.getValueType();
        this.min = dataFormula.getMin();
        this.max = dataFormula.getMax();
    }

    /**
     * A fixed value goes through NumberFormatUtils.formatNumber. A random value is shown as a
     * bracketed range, e.g. min 1 and max 10 give "[" + formatNumber(1) + "~" + formatNumber(10) +
     * "]".
     */
    public String getValueToString() {
        if (getValueType() == VALUE_TYPE_FIXED) {
            return NumberFormatUtils.formatNumber(getValue());
        } else if (getValueType() == VALUE_TYPE_RANDOM) {
            return "[" + NumberFormatUtils.formatNumber(getMin()) + "~" + NumberFormatUtils.formatNumber(getMax()) + "]";
        }
        // Any other valueType, including the default 0, renders as an empty string.
        return "";
    }

}
