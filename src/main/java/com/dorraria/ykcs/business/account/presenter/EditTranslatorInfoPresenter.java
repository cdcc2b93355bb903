package com.dorraria.ykcs.business.account.presenter;

/**
 * 对于译员来说的基本介绍
 */
public class EditTranslatorInfoPresenter {

}
