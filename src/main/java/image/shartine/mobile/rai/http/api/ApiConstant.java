/*
 * Relative endpoint paths for the task and upload calls, kept as interface constants because
 * Retrofit annotations such as @POST accept only compile-time constants.
 */
package image.shartine.mobile.rai.http.api;

public interface ApiConstant {

    String USERINFO = "rs2c/v2/userInfo";     //获取用户相关信息
    String TASK_LIST = "rs2c/v2/taskList";       //获取任务列表
    String CREATE_TASK = "rs2c/v2/createTask";   //创建任务
    String DELETE_TASK = "rs2c/v2/deleteTask";   //删除任务
    String GET_TASK = "rs2c/v2/getTask";     //查询任务

    String imageUpLoad = "api/user/uploadPhoto";   //上传至自己的服务器

}
