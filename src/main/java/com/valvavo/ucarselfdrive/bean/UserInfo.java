package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
    // 姓名
    public String userName;
    // 电话号码
    public String phone;
    // IMEI
    public String imei;
    // 用户ID
    public String userId;
    // 头像设置时间
    public String headTime;
    // 头像
    public String headImg = "";

    /**
     * Kept as a string code; nothing in this class checks it against the four values.
     */
    private String certifiedWay;// 4种可能 0、无，1、支付宝 2、芝麻分 3、微芝结合 （用于判断证件上传的时候隐藏什么显示什么）

    // 用户上一次的状态 0. 未上传证件信息(如果用户甚至没有上传过证件信息 那么跳转到证件认证页面) 1.证件待审核 2 .证件审核未通过 3 .证件已审核通过
    // 4.正在重新上传证件
    // 在6中的5 已经失效了，如果有在C端看到的就直接等同于失败即可
    /**
     * 5. 身份证待激活认证：0.认证不通过状态，用户需要重新提交认证 ，1.待激活认证,只提交了身份证信息，需要把芝麻或者支付宝的认证提交 2.认证通过
     * 3.身份证待激活认证通过，3.成功认证并激活,支付宝或者芝麻认证已经提交并通过 4.由于身份证过期或者其他原因，认证失效，需要重新提交认证 5.由于在支付宝上认证构成欺诈，被判为严重不良信用，认证失败，需要申诉
     * 6.人工复审申请状态 7.芝麻分认证通过后，允许提交驾照反面，此时驾照正面框变蓝色 状态是3或者是5的时候还需要对驾驶证反面判断
     */
    public String lastStatus = "";
    /**
     * 身份证认证状态 0 根据rfID判断 rfId不等于-1显示使用过，没有实名认证 rfId等于-1 显示 3秒之内进行认证，然后进行实名认证画面 1 实名信息已经提交认证中 2
     * 身份证认证失败，请重新认证 3 身份证认证成功 4 过了3秒后需要获取用户数据，然后,展示证件认证画面时间变为已认证并激活 5 该状态和1状态合并 6 该状态和19状态合并 显示
     * 请重新认证（使用中，或者显示最初下载app的界面）
     */
    public String idverifyStatus = "0";
    // 驾驶证认证状态 0 未提交审核，初期需要显示的界面 1 待审核 2. 审核不通过重新提交（本身就是不通过状态，说明用户直接跳过，但是autoLicenseFlag为1.所以不显示跳过按钮）
    // 3. 审核通过，需要跳转到已审核页面 4.2/3图片上传成功后，后台进行图片认证，临时状态，一般不返回给客户端，如果返回认为是待认证即可。
    public String licenseVerifyStatus = "0";
    // 手持身份证认证状态 0 错误，不存在该状态 1 等待审核 2 审核失败，重新上传图片 3 审核通过
    public String handIDVerifyStatus = "0";
    // RF_ID 物理卡的ID，用户使用物理卡之后进行key和卡id的绑定,设备端读取的发给bc端
    // -1 实名认证
    public String rfID = "-1";
    // 登录之后获取的状态
    public String canUseCar;
    public String nickName;
    // 电子邮箱
    public String email;
    // 分享码
    public String inviteCode = "";
    /**
     * 用户类型 1 C端 2企业用户 3变异版本企业用户4混合模式企业
     */
    private String userType = "1";
    /**
     * 用户身份是否已认证通过
     */
    private String isCertified;
    private String zmxyScore;
    /**
     * loginType 1 代表点击登录按钮登录 2代表注册登录
     */
    private static int loginType = -1;
    /**
     * isNewRegistUser 新注册用户
     */
    private static boolean isNewRegistUser = false;
    /**
     * 预授权开关 0-关闭，1-开启
     */
    private String preauthSwitch;
    /**
     * 支付宝预授权开关 0-关闭，1-开启
     */
    private String alipayPreauthSwith;
    /**
     * 预授权状态 0=未预授权，1=已预授权
     */
    private String preauthStatus;
    /**
     * 支付宝预授权状态 0=未预授权，1=已预授权
     */
    private String alipayPreauthStatus;

    /**
     * 实名登记姓名
     */
    private String realName;

    private String zmExemptDeposit;

    private String ylExemptDeposit;

    private String jdExemptDeposit;
    /**
     * 用户是否可以免押 0：不可以 1：可以，指的是信用达标 是否达标取决于两个因素 1 是否支持支付宝或芝麻认证 2 认证分数是否达标
     */
    private String exemptDeposit;

    private String exemptDepositWay;

    /**
     * 免押的芝麻分
     */
    private String exemptDepositZmxyScore;

    private String integralBalance;

    /**
     * 租车认证状态
     */
    private String rentalCertificationStatus;

    /**
     * 租车认证状态备注
     */
    private RentalCertificationStatusMapBean rentalCertificationStatusMap;

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * @param imei the imei to set
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the headTime
     */
    public String getHeadTime() {
        return headTime;
    }

    /**
     * @param headTime the headTime to set
     */
    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    /**
     * @return the headImg
     */
    public String getHeadImg() {
        return headImg;
    }

    /**
     * @param headImg the headImg to set
     */
    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * @return the lastStatus
     */
    public String getLastStatus() {
        return lastStatus;
    }

    /**
     * @param lastStatus the lastStatus to set
     */
    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    /**
     * @return the idverifyStatus
     */
    public String getIdverifyStatus() {
        return idverifyStatus;
    }

    /**
     * @param idverifyStatus the idverifyStatus to set
     */
    public void setIdverifyStatus(String idverifyStatus) {
        this.idverifyStatus = idverifyStatus;
    }

    /**
     * @return the licenseVerifyStatus
     */
    public String getLicenseVerifyStatus() {
        return licenseVerifyStatus;
    }

    /**
     * @param licenseVerifyStatus the licenseVerifyStatus to set
     */
    public void setLicenseVerifyStatus(String licenseVerifyStatus) {
        this.licenseVerifyStatus = licenseVerifyStatus;
    }

    /**
     * @return the handIDVerifyStatus
     */
    public String getHandIDVerifyStatus() {
        return handIDVerifyStatus;
    }

    /**
     * @param handIDVerifyStatus the handIDVerifyStatus to set
     */
    public void setHandIDVerifyStatus(String handIDVerifyStatus) {
        this.handIDVerifyStatus = handIDVerifyStatus;
    }

    /**
     * @return the canUseCar
     */
    public String getCanUseCar() {
        return canUseCar;
    }

    /**
     * @param canUseCar the canUseCar to set
     */
    public void setCanUseCar(String canUseCar) {
        this.canUseCar = canUseCar;
    }

    /**
     * @return the nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @param nickName the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @return the rfID
     */
    public String getRfID() {
        return rfID;
    }

    /**
     * @param rfID the rfID to set
     */
    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    public String getIntegralBalance() {
        return integralBalance;
    }

    public void setIntegralBalance(String integralBalance) {
        this.integralBalance = integralBalance;
    }

    /**
     * @return the isCertified
     */
    public String getIsCertified() {
        return isCertified;
    }

    /**
     * @param isCertified the isCertified to set
     */
    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    /**
     * @return the certifiedWay
     */
    public String getCertifiedWay() {
        return certifiedWay;
    }

    /**
     * @param certifiedWay the certifiedWay to set
     */
    public void setCertifiedWay(String certifiedWay) {
        this.certifiedWay = certifiedWay;
    }

    /**
     * @return the zmxyScore
     */
    public String getZmxyScore() {
        return zmxyScore;
    }

    /**
     * @param zmxyScore the zmxyScore to set
     */
    public void setZmxyScore(String zmxyScore) {
        this.zmxyScore = zmxyScore;
    }

    public String getRentalCertificationStatus() {
        return rentalCertificationStatus;
    }

    public void setRentalCertificationStatus(String rentalCertificationStatus) {
        this.rentalCertificationStatus = rentalCertificationStatus;
    }

    public RentalCertificationStatusMapBean getRentalCertificationStatusMap() {
        return rentalCertificationStatusMap;
    }

    public void setRentalCertificationStatusMap(RentalCertificationStatusMapBean rentalCertificationStatusMap) {
        this.rentalCertificationStatusMap = rentalCertificationStatusMap;
    }

    public boolean isNewRegistUser() {
        return isNewRegistUser;
    }

    /**
     * Writes the static field, so the flag is not tied to this instance.
     */
    public void setNewRegistUser(boolean isNewRegistUser) {
        UserInfo.isNewRegistUser = isNewRegistUser;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Writes the static field shared by all instances.
     */
    public void setLoginType(int loginType) {
        UserInfo.loginType = loginType;
    }

    // 用户是否是没有进行过证件上传的状态，包括文字证件和图像证件
    public boolean isCertNotUpload() {
        // These checks compare lastStatus exactly; lastStatus defaults to "", so a fresh object
        // matches none of them.
        return "0".equals(lastStatus);
    }

    // 用户是否被认证不通过，分为证件信息认证不通过
    public boolean isCertAuthFaild() {
        return "2".equals(lastStatus);
    }

    // 用户是否认证通过
    public boolean isCertAuthPassed() {
        return "3".equals(lastStatus);
    }

    // 审核中(在待激活的状态下，认证通过了，但是没有激活)
    public boolean isCertAuthInJustmenting() {
        return "1".equals(lastStatus);
    }

    // 用户是否自动认证通过
    public boolean isCertAuthAutoPassed() {
        // Status "5" is treated as passed by shouldSupplementDriverCardBackSide, alongside "3".
        return "5".equals(lastStatus);
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getExemptDepositZmxyScore() {
        return exemptDepositZmxyScore;
    }

    public void setExemptDepositZmxyScore(String exemptDepositZmxyScore) {
        this.exemptDepositZmxyScore = exemptDepositZmxyScore;
    }

    /**
     * 小程序openId
     */
    private String operatorId;

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isCBCustomer() {
        // userType starts as "1", but a setter or parser can set it to null, and then this call
        // throws NullPointerException; the same holds for isBCustomer and isBTABCustomer.
        return userType.equals("2");
    }

    public boolean isBCustomer() {
        return userType.equals("3");
    }

    public boolean isBTABCustomer() {
        return userType.equals("4");
    }

    /**
     * Needs lastStatus "3" or "5" and licenseVerifyStatus exactly "7"; any other licence status
     * means the back side is already sent or not needed.
     */
    public boolean shouldSupplementDriverCardBackSide() {
        return (isCertAuthAutoPassed() || isCertAuthPassed()) && !CommonUtils.isEmptyOrNullString(licenseVerifyStatus) && "7".equals(licenseVerifyStatus);// 是否运需要补充驾照反面，之前已交不需要在交
    }

    public String getExemptDeposit() {
        return exemptDeposit;
    }

    public String getExemptDepositWay() {
        return exemptDepositWay;
    }

    public String getZmExemptDeposit() {
        return zmExemptDeposit;
    }

    public String getJdExemptDeposit() {
        return jdExemptDeposit;
    }

    public String getYlExemptDeposit() {
        return ylExemptDeposit;
    }

    public String getEmail() {
        // Null or empty email is stored back as "".
        email = CommonUtils.isEmptyOrNullString(email) ? "" : email;
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Reads the raw field without normalising it, unlike getPreauthSwitch, which also writes ""
     * back for null.
     */
    public boolean isUserHasPreAuthor() {
        return !CommonUtils.isEmptyOrNullString(preauthSwitch) && "1".equals(preauthSwitch);
    }

    public void setPreauthSwitch(String preauthSwitch) {
        this.preauthSwitch = preauthSwitch;
    }

    /**
     * 是否需要进行支付包预授权 0-关闭，1-开启
     */
    public boolean isShowAlipayPreauthSwith() {
        alipayPreauthSwith = CommonUtils.isEmptyOrNullString(alipayPreauthSwith) ? "" : alipayPreauthSwith;
        return "1".equals(alipayPreauthSwith);
    }

    public void setAlipayPreauthSwith(String alipayPreauthSwith) {
        this.alipayPreauthSwith = alipayPreauthSwith;
    }

    /**
     * The getters below never return null; each one writes "" back into its field when the field
     * is null or empty.
     */
    public String getPreauthStatus() {
        preauthStatus = CommonUtils.isEmptyOrNullString(preauthStatus) ? "" : preauthStatus;
        return preauthStatus;
    }

    public void setPreauthStatus(String preauthStatus) {
        this.preauthStatus = preauthStatus;
    }

    public String getAlipayPreauthStatus() {
        alipayPreauthStatus = CommonUtils.isEmptyOrNullString(alipayPreauthStatus) ? "" : alipayPreauthStatus;
        return alipayPreauthStatus;
    }

    public void setAlipayPreauthStatus(String alipayPreauthStatus) {
        this.alipayPreauthStatus = alipayPreauthStatus;
    }

    public String getPreauthSwitch() {
        preauthSwitch = CommonUtils.isEmptyOrNullString(preauthSwitch) ? "" : preauthSwitch;
        return preauthSwitch;
    }

    public String getAlipayPreauthSwith() {
        alipayPreauthSwith = CommonUtils.isEmptyOrNullString(alipayPreauthSwith) ? "" : alipayPreauthSwith;
        return alipayPreauthSwith;
    }
}
